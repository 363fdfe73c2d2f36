package com.zenbefen.android.factory.constants;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The XingXiu live module's API: its sign in the settings, the API keys its screens request, and the
 * urls of those keys from the module's "api" settings.
 */
public class ModXingXiuApi {
    public static final String SIGN = "xxlive";
    public static final String NOTICES = "xx_notices";
    public static final String NOTICE_DETAIL = "xx_notice_detail";
    public static final String RESERVE = "xx_reserve";
    public static final String RESERVE_CANCEL = "xx_reserve_cancel";
    public static final String NOTICE_CANCEL = "xx_notice_cancel";
    public static final String LIVE_PERMISSION = "xx_live_permission";
    public static final String APPLY_STATUS = "xx_apply_status";
    public static final String RECOMMEND_ANCHORS = "xx_recommend_anchors";
    public static final String LIVING = "xx_living";
    public static final String PLAYBACK = "xx_playback";
    public static final String FOLLOW = "xx_follow";
    public static final String UNFOLLOW = "xx_unfollow";
    public static final String PUSH_URL = "xx_push_url";
    public static final String CREATE_ROOM = "xx_create_room";
    public static final String ENTER_ROOM = "xx_enter_room";
    public static final String CLOSE_ROOM = "xx_close_room";
    /** The page of a live room that shared links point at; the room id follows. */
    public static String SHOW_LIVE = "";
    private static final ModXingXiuApi instance = new ModXingXiuApi();
    private Map<String, String> api;

    public static ModXingXiuApi getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (api == null && context != null) {
            ConfigureUtils.init(context);
            Map<String, String> module = ConfigureUtils.getModuleData(SIGN);
            api = ConfigureUtils.toMap(module == null ? null : module.get("api"));
            SHOW_LIVE = ConfigureUtils.getMultiValue(module, "show_live", "");
        }
    }

    /** The url of an API key with its parameters; null when the settings have no such key. */
    public String getUrl(String key, Map<String, String> params) {
        return ConfigureUtils.getUrl(api, key, params);
    }
}
