/*
 * Queues gift notices and shows at most two at once, one per text slot. addGift() appends to a
 * first-in, first-out queue and calls showNext(), which fills each slot not currently visible from
 * the front of the queue, slides it in and schedules a hide after SHOW_TIME. Each hide calls
 * showNext() again, so waiting gifts appear as slots free up. A slot's visibility serves as its
 * busy flag.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.LinkedList;

/**
 * Shows sent gifts in the two banners (view_gift_anim_a and _b) of the gift area: each slides in,
 * stays SHOW_TIME and makes room for the next queued gift.
 */
public class SpotLiveSendGiftAnim {
    private static final long SHOW_TIME = 3000;
    private final Context context;
    private final TextView[] slots;
    private final LinkedList<SpotGiftContentBean> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SpotLiveSendGiftAnim(Context context, View giftAnimContainer) {
        this.context = context;
        slots = new TextView[]{(TextView) giftAnimContainer.findViewById(R.id.view_gift_anim_a),
                (TextView) giftAnimContainer.findViewById(R.id.view_gift_anim_b)};
        for (TextView slot : slots) {
            // Slots start INVISIBLE so that showNext() treats both as free.
            slot.setVisibility(View.INVISIBLE);
        }
    }

    public void addGift(SpotGiftContentBean gift) {
        queue.add(gift);
        showNext();
    }

    private void showNext() {
        for (final TextView slot : slots) {
            if (slot.getVisibility() != View.VISIBLE && !queue.isEmpty()) {
                SpotGiftContentBean gift = queue.removeFirst();
                // A missing sender name shows as an empty string and a missing count shows as 1.
                String name = gift.getSend_user_name() == null ? "" : gift.getSend_user_name();
                String num = gift.getSend_goods_num() == null ? "1" : gift.getSend_goods_num();
                slot.setText(context.getString(R.string.spot_live_gift_sent, name, gift.getGoods_title(), num));
                slot.setVisibility(View.VISIBLE);
                // Starts the slide one screen width to the left, and the text reaches its place
                // after 300 ms.
                TranslateAnimation in = new TranslateAnimation(-slot.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
                in.setDuration(300);
                slot.startAnimation(in);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slot.setVisibility(View.INVISIBLE);
                        showNext();
                    }
                }, SHOW_TIME);
            }
        }
    }
}
