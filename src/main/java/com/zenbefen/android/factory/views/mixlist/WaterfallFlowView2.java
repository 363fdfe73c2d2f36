package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.views.BaseItemView;

/** A waterfall cell, style 2: as style 1, on a card with the publish time under the title. */
public class WaterfallFlowView2 extends WaterfallFlowView {

    public WaterfallFlowView2(Context context) {
        super(context, R.layout.mix_waterfall_item2);
    }

    public static BaseItemView getInstance(Context context) {
        return new WaterfallFlowView2(context);
    }
}
