/*
 * A small popup with five host tool buttons. A tap on any of them is passed to the listener as
 * that button's position in ITEMS. The window handles the clicks itself and keeps one listener,
 * which may be null.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.listeners.OnHostFunctionListener;
import com.zenbefen.android.factory.xxlivebase.R;

/**
 * The host's tools during a live: beauty, camera, mirror, mute and flash (positions 0 to 4).
 */
public class XXHostFunctionWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The order of this array fixes the positions reported: beauty 0, camera 1, mirror 2, mute 3,
     * flash 4.
     */
    private static final int[] ITEMS = {R.id.tv_host_func_beauty, R.id.tv_host_func_camera, R.id.tv_host_func_mirror,
            R.id.tv_host_func_mute, R.id.tv_host_func_flash};
    private OnHostFunctionListener mListener;

    public XXHostFunctionWindow(Context context, boolean isHost) {
        super(LayoutInflater.from(context).inflate(R.layout.mod_xx_host_function_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        for (int id : ITEMS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnHostFunctionListener(OnHostFunctionListener listener) {
        mListener = listener;
    }

    /** Lays the placed window out again at its place. */
    public void show() {
        update();
    }

    @Override
    public void onClick(View v) {
        // The loop index becomes the position, so a tap on the mirror button matches at index 2
        // and reports OnFunction(v, 2). With no listener set, nothing is called.
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == v.getId() && mListener != null) {
                mListener.OnFunction(v, i);
            }
        }
    }
}
