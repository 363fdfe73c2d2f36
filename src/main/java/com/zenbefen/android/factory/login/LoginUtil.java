package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Stand-in for the app's sign-in (a sign-in service, not rebuilt): goLogin completes at once as the
 * member the settings name ("login_member" in config: id, token, name, avatar); with no member set
 * there, the user is taken to have cancelled and the listener hears nothing.
 */
public class LoginUtil {
    private static LoginUtil instance;
    private final Context mContext;

    private LoginUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    /** A screen that waits for sign-ins; the stand-in's sign-in completes at once, so it keeps none. */
    public void register(Object screen) {
    }

    public void unregister(Object screen) {
    }

    public void goLogin(String sign, ILoginListener listener) {
        ConfigureUtils.init(mContext);
        Map<String, String> member = ConfigureUtils.toMap(ConfigureUtils.config_map.get("login_member"));
        if (member.isEmpty()) {
            return;
        }
        Variable.SETTING_USER_ID = ConfigureUtils.getMultiValue(member, "id", "");
        Variable.SETTING_USER_TOKEN = ConfigureUtils.getMultiValue(member, "token", "");
        Variable.SETTING_USER_NAME = ConfigureUtils.getMultiValue(member, "name", "");
        Variable.SETTING_USER_AVATAR = ConfigureUtils.getMultiValue(member, "avatar", "");
        Variable.GID = ConfigureUtils.getMultiValue(member, "group_id", "");
        if (listener != null) {
            listener.onLoginSuccess(mContext);
        }
    }
}
