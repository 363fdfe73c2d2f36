package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The live gift list answer: {result: [...]}.
 */
public class SpotLiveListGiftBean {
    public List<SpotLiveGiftBean> result;

    public List<SpotLiveGiftBean> getResult() {
        return result;
    }
}
