package com.zenbefen.android.factory.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing helpers.
 */
public class ShareUtils {

    /** The platforms the settings offer for sharing ("share_plats": a list of names such as "qq"). */
    public static ArrayList<IShare> getSharePlats(Context context) {
        ConfigureUtils.init(context);
        ArrayList<IShare> plats = new ArrayList<>();
        String names = ConfigureUtils.config_map.get("share_plats");
        List<String> list = names == null ? new ArrayList<String>() : JSON.parseArray(names, String.class);
        for (final String name : list) {
            plats.add(new IShare() {
                @Override
                public String getName() {
                    return name;
                }
            });
        }
        return plats;
    }

    /** The share text of a brief: its plain text without markup, "" when there is none. */
    public static String getShareContent(String brief) {
        return brief == null ? "" : brief.replaceAll("<[^>]*>", "").trim();
    }
}
