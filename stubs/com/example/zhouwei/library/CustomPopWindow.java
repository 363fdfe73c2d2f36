package com.example.zhouwei.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the CustomPopwindow library's CustomPopWindow: a builder around an
 * android.widget.PopupWindow. getPopupWindow hands out the window's show, isShowing and dismiss
 * through Popup, because android-all (the compile class path) also exposes PopupWindow's hidden
 * showAtLocation(IBinder, ...), which makes the callers' showAtLocation(findViewById(..), ...)
 * ambiguous.
 */
public class CustomPopWindow {
    private final Popup popup;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popup = new Popup(popupWindow);
    }

    public Popup getPopupWindow() {
        return popup;
    }

    public static class Popup {
        private final PopupWindow popupWindow;

        Popup(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        public void showAtLocation(View parent, int gravity, int x, int y) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }

        public void dismiss() {
            popupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private boolean focusable;
        private int animationStyle = -1;
        private boolean outsideTouchable;
        private PopupWindow.OnDismissListener onDismissListener;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setFocusable(focusable);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setOnDismissListener(onDismissListener);
            return new CustomPopWindow(popupWindow);
        }
    }
}
