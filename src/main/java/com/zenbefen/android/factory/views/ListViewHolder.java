package com.zenbefen.android.factory.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a list row that its data is bound to; a style leaves out those it has not.
 */
public class ListViewHolder {
    public TextView title;
    public TextView time;
    public ImageView img;
}
