package com.zenbefen.android.factory.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.zenbefen.android.factory.modspotstyle6.R;

/**
 * Tells the member that the balance does not pay for the gift.
 */
public class SpotSendGiftNoMoneyDialog extends AlertDialog {

    public SpotSendGiftNoMoneyDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.spot_gift_no_money));
        setButton(BUTTON_POSITIVE, context.getString(R.string.spot_gift_ok), (OnClickListener) null);
    }
}
