package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * The factory screens' own action bar: a bar with the screen's title in its middle, on its left optionally
 * a back view, whose tap reaches the menu listener as menu id -2, and its menus on the right, whose tap
 * reaches it with the menu's id.
 */
public class HogeActionBar extends RelativeLayout {
    public static final int MENU_BACK = -2;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private ImageView backView;
    private OnMenuClickListener menuListener;

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    public HogeActionBar(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, right);
    }

    public void addMenu(final int mid, View view) {
        rightLayout.addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onMenuClick(mid, v);
                }
            }
        });
    }

    public void addMenu(int mid, View view, boolean flag) {
        addMenu(mid, view);
    }

    /** The bar draws no divider line under it. */
    public void hideDivider() {
    }

    /** The list shown under the bar: a tap on the title scrolls it back to its top. */
    public void setListView(final XListView listView) {
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    /** Shows the back view on the left with the given image. */
    public void setBackView(int drawableRes) {
        removeAllLeftView();
        backView = new ImageView(getContext());
        backView.setImageResource(drawableRes);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) {
                    menuListener.onMenuClick(MENU_BACK, v);
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(backView, lp);
    }

    public void removeAllLeftView() {
        if (backView != null) {
            removeView(backView);
            backView = null;
        }
    }

    /** Removes the title and whatever was added as a title view, leaving the left views and the menus. */
    public void removeTitleViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != backView && getChildAt(i) != rightLayout) {
                removeViewAt(i);
            }
        }
    }
}
