/*
 * Lists a topic's programs as plain text rows and marks one of them as selected. The caller's list
 * is kept, not copied, so the rows follow it. setSelectedItem moves the mark and rebinds every
 * row. A tap posts "refresh_spot_program" under the screen's sign, with the tapped index.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.event.EventUtil;

import java.util.ArrayList;

/**
 * The programs of a topic under the player; the one playing is marked, and a tap asks the screen
 * to play another ("refresh_spot_program" with its index).
 */
public class Spot6DetailRecommendAdapter extends RecyclerView.Adapter<Spot6DetailRecommendAdapter.Holder> {
    private final Context context;
    private final String sign;
    private final ArrayList<SpotLiveInfo> infos;
    /**
     * Starts at 0, so the first program is marked until setSelectedItem is called.
     */
    private int selected;

    public Spot6DetailRecommendAdapter(Context context, String sign, ArrayList<SpotLiveInfo> infos) {
        this.context = context;
        this.sign = sign;
        this.infos = infos;
    }

    public void setSelectedItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // This is 8 dp in pixels; at a density of 2.0 it comes to 16 px on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.name.setText(infos.get(position).getName());
        holder.name.setBackgroundResource(position == selected ? R.color.live_detail_color : R.color.spot_program_bg);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out under sign, carrying the index bound to this row as its
                // payload.
                EventUtil.getInstance().post(sign, "refresh_spot_program", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
