/*
 * Feeds a RecyclerView 1000 identical rows, each a white TextView with the starting text and
 * horizontal padding, so the strip has plenty to scroll through.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modspotstyle6.R;

/**
 * The strip that scrolls while a live starts: the same words again and again.
 */
public class Spot6ShowHostLiveLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The row count; every row is identical, so this only sets how far the strip can scroll.
     */
    private static final int COUNT = 1000;
    private final Context context;

    public Spot6ShowHostLiveLoadingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(R.string.spot_live_starting);
        // This is 12 dp in pixels, so at a density of 3.0 each side gets 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Text and style are set when the row is created and never differ by position, so binding has
     * nothing to do.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }
}
