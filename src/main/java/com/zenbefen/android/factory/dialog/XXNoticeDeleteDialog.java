/*
 * Uses the same confirm layout as the close dialog, but the message is fixed from resources in
 * initData and the button texts come from the layout; initCloseDialog only wires the two clicks to
 * the caller's listener.
 */
package com.zenbefen.android.factory.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.xxlivebase.R;

/**
 * Asks the host to confirm revoking a notice; the caller's listener decides what each button does.
 */
public class XXNoticeDeleteDialog extends ModXXBaseDialog {
    private TextView tv_message, tv_cancel, tv_submit;

    public XXNoticeDeleteDialog(Context context, int themeResId) {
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
        // Needs tv_message bound by initView beforehand, or this call fails on a null view.
        tv_message.setText(R.string.xx_notice_delete_message);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    /**
     * No click dismisses the dialog here, so closing is left to the listener; a null listener
     * fails at the first click.
     */
    public void initCloseDialog(final DialogEventClickListener listener) {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
    }

    public interface DialogEventClickListener {
        void onSubmit();

        void onCancel();
    }
}
