package com.zenbefen.android.factory.parse;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ContributeBean;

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

    /** The contributions of a reply, a JSON array of them. */
    public static List<ContributeBean> getSubmitList(String json) {
        return JSON.parseArray(json, ContributeBean.class);
    }
}
