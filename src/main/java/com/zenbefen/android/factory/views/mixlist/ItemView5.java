/*
 * The mix-list row built from the mix_item_5 layout; getInstance() makes a new row on each call,
 * and BaseItemView receives the layout id.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.views.BaseItemView;

/** The photo-album row: the title over a wide image. */
public class ItemView5 extends BaseItemView {

    public ItemView5(Context context) {
        super(context, R.layout.mix_item_5);
    }

    public static BaseItemView getInstance(Context context) {
        return new ItemView5(context);
    }
}
