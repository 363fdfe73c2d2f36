/*
 * A bottom popup for choosing and sending a live gift. show() fills the grid with the gift list
 * and refreshes the balance line. Taps on the grid set the selected gift, and taps on the count
 * cycle through COUNTS. Send passes both to the listener. The adapter draws the grid from the
 * shared gifts list and the selected index, so every change to either is followed by
 * notifyDataSetChanged().
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotApiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The live gift panel: the gifts with their prices, the member's balance, a count (1, 10 or 66 by
 * taps) and send; with recharge shown, its tip opens the recharge page for REQCODE_BALANCE_RECHARGE.
 */
public class SpotLiveGiftWindow extends PopupWindow {
    /**
     * The request code the recharge page is started with, so the host activity can tell its result
     * apart in onActivityResult and then call updateBalance().
     */
    public static final int REQCODE_BALANCE_RECHARGE = 4000 + 133;
    /**
     * The counts that taps on the count label step through, in order.
     */
    private static final int[] COUNTS = {1, 10, 66};
    private final Activity activity;
    private final TextView balance, count;
    private final List<SpotLiveGiftBean> gifts = new ArrayList<>();
    private final BaseAdapter adapter;
    private SpotLiveSendGiftListener listener;
    /**
     * selected is -1 while no gift is picked. countIndex starts at 0, which means a count of 1.
     */
    private int selected = -1, countIndex;

    public SpotLiveGiftWindow(final Activity activity, boolean isShowRecharge) {
        // The true argument makes the window focusable, so it takes touches and the back key while
        // it is open.
        super(LayoutInflater.from(activity).inflate(R.layout.spot_live_gift_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        balance = (TextView) view.findViewById(R.id.spot_gift_balance);
        count = (TextView) view.findViewById(R.id.spot_gift_count);
        GridView grid = (GridView) view.findViewById(R.id.spot_gift_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return gifts.size();
            }

            @Override
            public Object getItem(int position) {
                return gifts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, and builds a plain TextView
                // otherwise.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                cell.setText(activity.getString(R.string.spot_gift_cell, gifts.get(position).getGoods_title(), gifts.get(position).getGoods_value()));
                // Only the cell at the selected index gets the highlighted background, so a new
                // selection needs a full redraw.
                cell.setBackgroundResource(position == selected ? R.drawable.spot_gift_item_selected_bg : R.drawable.spot_gift_item_bg);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selected = position;
                adapter.notifyDataSetChanged();
            }
        });
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around: from index 2 (66), (2 + 1) % 3 = 0, and the label goes back to
                // "x1".
                countIndex = (countIndex + 1) % COUNTS.length;
                count.setText("x" + COUNTS[countIndex]);
            }
        });
        view.findViewById(R.id.spot_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no gift picked, or no listener set, a tap on send does nothing.
                if (selected >= 0 && listener != null) {
                    listener.onLiveSendGift(gifts.get(selected), COUNTS[countIndex]);
                }
            }
        });
        View recharge = view.findViewById(R.id.spot_gift_recharge);
        recharge.setVisibility(isShowRecharge ? View.VISIBLE : View.GONE);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge page is started for a result on the activity, not on this window.
                Go2Util.startDetailActivityForResult(activity, null, "Recharge", null, null, REQCODE_BALANCE_RECHARGE);
            }
        });
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the gifts with a copy of the given list; a null list leaves the grid empty. Clears
     * the selection but keeps the current count.
     */
    public void show(View anchor, List<SpotLiveGiftBean> list) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        selected = -1;
        adapter.notifyDataSetChanged();
        updateBalance();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void updateBalance() {
        String money = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(activity));
        // A null or empty currency value shows as a balance of "0".
        balance.setText(activity.getString(R.string.spot_gift_balance, money == null || money.isEmpty() ? "0" : money));
    }
}
