package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (a sign-in service, not rebuilt): sign-in on the platform
 * asked completes at once as the member the settings name ("login_member" in config; its map is
 * the platform data), as the app's LoginUtil does; with no member set there, the user is taken to
 * have cancelled.
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        ConfigureUtils.init(activity);
        Map<String, String> member = ConfigureUtils.toMap(ConfigureUtils.config_map.get("login_member"));
        if (member.isEmpty()) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, member);
        }
    }
}
