/*
 * Base for FrameLayout views that a subclass builds by calling init(), which runs the hooks in a
 * fixed order around inflating the subclass's layout. The constructors keep the context, and also
 * keep it as mActivity when it is an Activity; otherwise mActivity stays null and hooks must check
 * it. The constructors never call init(), so a subclass must call it itself.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view built in steps by init(): initFirst, the layout of setContentView() as root_view, then
 * initView, initData, initListener and initOther.
 */
public abstract class ModXingXiuBaseView extends FrameLayout {
    protected Context mContext;
    protected Activity mActivity;
    protected View root_view;

    public ModXingXiuBaseView(Context context) {
        this(context, null);
    }

    public ModXingXiuBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModXingXiuBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    protected void init() {
        initFirst();
        // The layout is inflated with attachToRoot false and then added, so root_view is the
        // inflated layout itself rather than this view.
        root_view = LayoutInflater.from(mContext).inflate(setContentView(), this, false);
        addView(root_view);
        initView();
        initData();
        initListener();
        initOther();
    }

    protected void initFirst() {
    }

    protected abstract int setContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initOther();
}
