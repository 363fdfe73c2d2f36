package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.constants.MainUI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The factory screens' settings, read once from assets/config.json:
 * <ul>
 * <li>"config": the app-wide settings, {@link #config_map}, with flat keys such as "attrs/navBarBackground";
 * "api_base" is the base url of the content API (the tests and the host example point it at the content
 * server's port).</li>
 * <li>"modules": each module sign's data, with flat keys ("name", "attrs/CompColumnBar/columnHeight" …);
 * its "api" object maps each API key to a path, which {@link #getUrl} resolves against "api_base".</li>
 * <li>"api": the app-wide API keys (such as "comment/comment_url") and their paths, {@link #api_map}.</li>
 * </ul>
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();
    /** The main screen's layout of the modules; here the main screen is the Flutter one, so none. */
    public static MainUI mainUI;
    public static Map<String, String> api_map = new HashMap<>();
    private static JSONObject modules = new JSONObject();
    private static boolean loaded;

    public static synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject all = JSON.parseObject(out.toString("UTF-8"), Feature.OrderedField);
            config_map.putAll(toMap(all.getString("config")));
            modules = all.getJSONObject("modules");
            api_map.putAll(toMap(all.getString("api")));
            loaded = true;
        } catch (IOException e) {
            throw new IllegalStateException("assets/config.json", e);
        }
    }

    /** A fresh copy of the module's data with its "sign", or null for a sign that no module has. */
    public static Map<String, String> getModuleData(String sign) {
        JSONObject module = sign == null ? null : modules.getJSONObject(sign);
        Map<String, String> data = module == null ? null : toMap(module.toJSONString());
        if (data != null) {
            data.put("sign", sign);
        }
        return data;
    }

    /** A JSON object as a map of strings; nested values stay JSON text. Empty for null or invalid text. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject object;
        try {
            object = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, Feature.OrderedField);
        } catch (RuntimeException e) {
            object = null;
        }
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                Object value = entry.getValue();
                map.put(entry.getKey(), value == null ? null
                        : value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        return map;
    }

    /** Whether the module is opened from the app's "more" list (its "attrs/isMoreModule" is 1). */
    public static boolean isMoreModule(String sign) {
        return "1".equals(getMultiValue(getModuleData(sign), "attrs/isMoreModule", "0"));
    }

    /** Puts a spinning loading view into parent. */
    public static View getLoadingGifView(Context context, ViewGroup parent) {
        ProgressBar progress = new ProgressBar(context);
        parent.addView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return progress;
    }

    public static String getMultiValue(Map<String, String> map, String key, String def) {
        String value = map == null || key == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static int getMultiNum(Map<String, String> map, String key, int def) {
        try {
            return (int) Float.parseFloat(getMultiValue(map, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static float getMultiFloatNum(Map<String, String> map, String key, float def) {
        try {
            return Float.parseFloat(getMultiValue(map, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getMultiColor(Map<String, String> map, String key, String defColor) {
        return parseColor(getMultiValue(map, key, defColor));
    }

    /** "#rrggbb" or "#aarrggbb"; 0 (transparent) when it is no colour. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** What shared texts end with: the setting "attrs/shareClientName". */
    public static String getShareClientName() {
        return getMultiValue(config_map, "attrs/shareClientName", "");
    }

    public static String getUrl(Map<String, String> api, String key) {
        return getUrl(api, key, null);
    }

    /**
     * The url of an API key: its path resolved against "api_base", always with a query part, so that
     * callers may append "&k=v"; params are appended url-encoded. Null when the module has no such key.
     */
    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        String path = getMultiValue(api, key, null);
        if (path == null) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            String base = getMultiValue(config_map, "api_base", "");
            url.append(base.endsWith("/") ? base : base + "/");
            path = path.startsWith("/") ? path.substring(1) : path;
        }
        url.append(path).append(path.contains("?") ? "" : "?");
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.append(url.charAt(url.length() - 1) == '?' ? "" : "&")
                            .append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                }
            }
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
