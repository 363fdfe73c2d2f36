package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * The factory screens' own action bar: a bar with the screen's title in its middle, an optional back
 * view on the left (to the screen's goBack) and menus on the right (to the screen's onMenuClick).
 */
public class HogeActionBar extends RelativeLayout {
    private final TextView titleView;
    private final LinearLayout menus;
    private ImageView backView;

    public HogeActionBar(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        menus = new LinearLayout(context);
        LayoutParams menusLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menusLp.addRule(ALIGN_PARENT_RIGHT);
        addView(menus, menusLp);
    }

    public void addMenu(final int id, View view, boolean showDivider) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof BaseSimpleActivity) {
                    ((BaseSimpleActivity) getContext()).onMenuClick(id, v);
                }
            }
        });
        menus.addView(view);
    }

    public void setBackView(int drawableRes) {
        if (backView == null) {
            backView = new ImageView(getContext());
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof BaseSimpleActivity) {
                        ((BaseSimpleActivity) getContext()).goBack();
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(backView, lp);
        }
        backView.setImageResource(drawableRes);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
