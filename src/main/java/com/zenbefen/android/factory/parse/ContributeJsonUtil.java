package com.zenbefen.android.factory.parse;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.bean.ContributeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the contribute module's replies.
 */
public class ContributeJsonUtil {

    /** A filled shape with round corners, for the pill backgrounds of the detail screen. */
    public static Drawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** The contributions of a reply: a JSON array of them, or a single one. */
    public static List<ContributeBean> getSubmitList(String json) {
        Object parsed = JSON.parse(json);
        if (parsed instanceof JSONArray) {
            return ((JSONArray) parsed).toJavaList(ContributeBean.class);
        }
        List<ContributeBean> list = new ArrayList<ContributeBean>();
        list.add(JSON.parseObject(json, ContributeBean.class));
        return list;
    }
}
