/*
 * Told which gift was chosen to send and how many of it.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

public interface SpotLiveSendGiftListener {
    void onLiveSendGift(SpotLiveGiftBean gift, int num);
}
