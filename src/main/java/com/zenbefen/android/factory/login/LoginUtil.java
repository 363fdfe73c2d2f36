package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Stand-in for the member sign-in (a sign-in service, not rebuilt): goLogin signs in at once as the
 * member that the settings name ("member" in config: id, name, token, avatar, group_id) and tells the
 * listener.
 */
public class LoginUtil {
    private static LoginUtil instance;
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context.getApplicationContext();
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
        ConfigureUtils.init(context);
        Map<String, String> member = ConfigureUtils.toMap(ConfigureUtils.config_map.get("member"));
        Variable.SETTING_USER_ID = member.get("id");
        Variable.SETTING_USER_NAME = member.get("name");
        Variable.SETTING_USER_TOKEN = member.get("token");
        Variable.SETTING_USER_AVATAR = member.get("avatar");
        Variable.GID = member.get("group_id");
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
    }
}
