/*
 * Callback interface that hands one ReceiverModel to whoever implements it.
 */
package com.zenbefen.android.jinhua.my_interface;

import com.zenbefen.android.jinhua.helper.ReceiverModel;

public interface ReceiveInterFace {
    public void callBack(ReceiverModel receiverModel);
}
