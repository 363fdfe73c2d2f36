/*
 * Returns a new SpotSendGiftNoMoneyDialog for the context without showing it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.dialog.SpotSendGiftNoMoneyDialog;

public class SpotUtil {

    public static SpotSendGiftNoMoneyDialog getSpotSendGiftNoMoneyDialog(Context context) {
        return new SpotSendGiftNoMoneyDialog(context);
    }
}
