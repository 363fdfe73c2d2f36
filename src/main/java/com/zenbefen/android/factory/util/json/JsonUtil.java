package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the content API's answers into beans; text that is no JSON array of them gives an empty list.
 */
public class JsonUtil {
    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getJsonList(json, TagBean.class);
    }

    /** The columns of a parsed navigator; a NavBean holds none of its own. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        return new ArrayList<>();
    }

    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getJsonList(json, CommentBean.class);
    }

    /** The bean of a JSON object; null for text that is none. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The value under key as text, "" when there is none. */
    public static String parseJsonBykey(JSONObject object, String key) {
        return object == null || object.isNull(key) ? "" : object.optString(key);
    }

    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : new ArrayList<>(list);
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
