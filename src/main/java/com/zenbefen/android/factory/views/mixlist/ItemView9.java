package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.views.BaseItemView;

/** The default row: title and time beside a small image. */
public class ItemView9 extends BaseItemView {

    public ItemView9(Context context) {
        super(context, R.layout.mix_item_9);
    }

    public static BaseItemView getInstance(Context context) {
        return new ItemView9(context);
    }
}
