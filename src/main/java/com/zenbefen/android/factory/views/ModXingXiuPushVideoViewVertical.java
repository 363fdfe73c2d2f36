package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.engine.XXLiveEngine;

/**
 * The portrait push view: the same live tools as the landscape one, over a portrait camera.
 */
public class ModXingXiuPushVideoViewVertical extends ModXingXiuPushVideoViewHor {

    public ModXingXiuPushVideoViewVertical(Context context) {
        super(context);
    }

    @Override
    protected void initFirst() {
        xxLivePusher = XXLiveEngine.getTencentLivePusher(mContext, false);
        if (xxLivePusher != null) {
            xxLivePusher.setPreviewView();
        }
    }
}
