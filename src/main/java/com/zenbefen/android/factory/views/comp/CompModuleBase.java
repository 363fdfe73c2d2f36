package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * The card over a list: one cell per "module" row of the first page, side by side. With none, it
 * asks its list to remove it.
 */
public class CompModuleBase extends LinearLayout {
    public interface INavigatorListener {
        void handleCompModuleView(boolean show);
    }

    public CompModuleBase(Context context) {
        super(context);
    }

    public void initData(List<NewsBean> items, INavigatorListener listener) {
        removeAllViews();
        if (items.isEmpty()) {
            listener.handleCompModuleView(false);
            return;
        }
        for (NewsBean bean : items) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, Util.toDip(10), 0, Util.toDip(10));
            cell.setText(bean.getTitle());
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setVisibility(VISIBLE);
    }
}
