/*
 * Inflates the notice menu layout into a focusable popup that sizes to its content, and forwards
 * taps on its edit and revoke entries to a single listener. Each tap reads the listener field when
 * it happens, so the listener can be set after construction. The x and y passed to the
 * constructor, plus the anchor's height, fix where show places the window.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.xxlivebase.R;

/**
 * The host's menu on a notice: edit or revoke. It opens below the given screen position.
 */
public class XXNoticeDetailsMoreWindowModXX extends PopupWindow {
    /**
     * Fixed at construction: every show uses the same x and the same base y.
     */
    private final int x, y;
    private OnEventClickListener mListener;

    public XXNoticeDetailsMoreWindowModXX(Context context, int x, int y) {
        super(LayoutInflater.from(context).inflate(R.layout.mod_xx_notice_more_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.x = x;
        this.y = y;
        // Gives the window a transparent colour-0 background, so only the inflated layout is
        // visible.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_notice_more_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing.
                if (mListener != null) mListener.onEdit();
            }
        });
        getContentView().findViewById(R.id.tv_notice_more_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancel();
            }
        });
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        // The anchor supplies its window and its height. For example, x=40, y=100 and an anchor 60
        // px tall put the popup's top-left at (40, 160).
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y + anchor.getHeight());
    }

    public interface OnEventClickListener {
        void onEdit();

        void onCancel();
    }
}
