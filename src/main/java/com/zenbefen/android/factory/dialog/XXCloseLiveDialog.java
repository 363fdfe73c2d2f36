/*
 * Binds the three text views of the shared confirm layout in initView, then lets the caller fill
 * them and attach one listener through initCloseDialog. Each click dismisses first and only then
 * calls the listener, so the listener runs with the dialog already closing.
 */
package com.zenbefen.android.factory.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.xxlivebase.R;

/**
 * A message with a cancel and a submit button; either button closes the dialog, then tells the
 * listener.
 */
public class XXCloseLiveDialog extends ModXXBaseDialog {
    /**
     * Bound in initView and null until then, so initCloseDialog must come after the views are
     * bound.
     */
    private TextView tv_message, tv_cancel, tv_submit;

    public XXCloseLiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int setContentView() {
        return R.layout.mod_xx_dialog_confirm;
    }

    @Override
    protected void initView() {
        tv_message = (TextView) findViewById(R.id.tv_dialog_message);
        tv_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_dialog_submit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    /**
     * The listener must be non-null, since both clicks call it without a check; calling this again
     * replaces the earlier texts and listener.
     */
    public void initCloseDialog(String message, String cancelText, String submitText, final DialogEventClickListener listener) {
        tv_message.setText(message);
        tv_cancel.setText(cancelText);
        tv_submit.setText(submitText);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSubmit();
            }
        });
    }

    public interface DialogEventClickListener {
        void onSubmit();

        void onCancel();
    }
}
