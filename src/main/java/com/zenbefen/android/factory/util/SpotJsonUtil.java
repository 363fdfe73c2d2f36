package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;

import java.util.ArrayList;

/**
 * Parses the live topic answers of the content server. Each takes a JSON array, or one object as a
 * list of one; anything else gives null. A goods_img given as a bare address (as gifts are posted)
 * reads as an image with that url.
 */
public class SpotJsonUtil {

    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        return list(json, SpotBean.class);
    }

    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        return list(json, Spot4LiveMessageBean.class);
    }

    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        return list(json, SpotGiftContentBean.class);
    }

    private static <T> ArrayList<T> list(String json, Class<T> cls) {
        try {
            Object parsed = JSON.parse(json);
            JSONArray array = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
            if (parsed instanceof JSONObject) {
                array.add(parsed);
            }
            for (Object item : array) {
                Object img = ((JSONObject) item).get("goods_img");
                if (img instanceof String) {
                    ((JSONObject) item).put("goods_img", new JSONObject().fluentPut("url", img));
                }
            }
            return new ArrayList<>(array.toJavaList(cls));
        } catch (Exception e) {
            return null;
        }
    }
}
