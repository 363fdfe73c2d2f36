/*
 * A bottom popup that lists one tappable row per report reason from a string array resource. A tap
 * hands the listener the reason's one-based number and its text. The rows are built once in the
 * constructor, so the reasons are fixed for the life of the window.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.xxlivebase.R;

/**
 * The reasons a member can be reported for, numbered from 1, shown at the bottom of the screen.
 */
public class ModXXSelectReportPopupWindow extends PopupWindow {
    private OnSelectedListener mListener;

    public ModXXSelectReportPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.mod_xx_report_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background, so only the inflated layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout list = (LinearLayout) getContentView().findViewById(R.id.ll_report_reasons);
        String[] reasons = context.getResources().getStringArray(R.array.xx_report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            // Numbers start at 1: the first reason in the array reports as position 1, not 0.
            final int position = i + 1;
            final TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.mod_xx_report_item, list, false);
            item.setText(reasons[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The reason text is read from the row at tap time, not copied from the
                        // array. With no listener set, the tap is ignored.
                        mListener.OnReportSelected(v, position, item.getText().toString());
                    }
                }
            });
            // Rows are added in array order, so the number passed on matches the row's place on
            // screen.
            list.addView(item);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void showPopupWindow(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopupWindow() {
        dismiss();
    }

    public interface OnSelectedListener {
        void OnReportSelected(View v, int position, String reason);
    }
}
