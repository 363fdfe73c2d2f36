package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (a sign-in service, not rebuilt): sign-in completes at
 * once as the member set with setSignedInMember (its map is the platform data); with no member
 * set, the user is taken to have cancelled.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> signedInMember;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The member that sign-in completes as (set by settings or tests); null cancels. */
    public static void setSignedInMember(Map<String, String> member) {
        signedInMember = member == null ? null : new HashMap<>(member);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_GET_PROFILE, listener);
    }

    private static void signIn(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (signedInMember == null) {
            listener.onCancel(platform, action);
        } else {
            listener.onComplete(platform, action, new HashMap<>(signedInMember));
        }
    }
}
