/*
 * A ViewFlipper that builds one single-line TextView per news title, with the optional lead item
 * first, and cycles through them every three seconds. initData can be called again with new data,
 * because it stops flipping and clears the old lines first.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A one-line news ticker over a list: the lead ("roll") line, then the "turn" titles, flipping
 * every three seconds.
 */
public class MarqueeFlipperView extends ViewFlipper {

    public MarqueeFlipperView(Context context) {
        super(context);
        // 3000 ms between flips.
        setFlipInterval(3000);
    }

    public static MarqueeFlipperView getInstance(Context context) {
        return new MarqueeFlipperView(context);
    }

    /** The ticker reads no module setting. */
    public void setModule_data(Map<String, String> module_data) {
    }

    public void initData(List<NewsBean> turnItems, NewsBean rollWeather) {
        stopFlipping();
        removeAllViews();
        // Working on a copy leaves the caller's list unchanged when the lead item is inserted at
        // index 0.
        List<NewsBean> lines = new ArrayList<>(turnItems);
        if (rollWeather != null) {
            lines.add(0, rollWeather);
        }
        // Each bean's title becomes one padded, vertically centred line, added in list order, so
        // the lead line is shown first.
        for (NewsBean bean : lines) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
            line.setText(bean.getTitle());
            addView(line);
        }
        // With zero or one line there is nothing to cycle, so flipping stays stopped; for example,
        // a null lead and one title give one static line.
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
