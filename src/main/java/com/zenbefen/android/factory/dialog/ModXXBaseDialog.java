package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that builds itself in its constructor, so a caller can fill it before show():
 * initFirst, the layout of setContentView(), initView, initData, initListener, initOther.
 */
public abstract class ModXXBaseDialog extends Dialog {

    public ModXXBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initFirst();
        setContentView(setContentView());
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
