/*
 * Lists the topic's comments under "tuwenol_comment", raising "hasnewmessage" for later ones. The
 * activity's banner tap scrolls the list to the newest. Each comment that arrives after the first
 * load is also posted as "DanMu_Content" under the topic's sign.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.event.EventUtil;

import java.util.List;
import java.util.Map;

/**
 * The chat tab of the style 6 topic: the topic's comments (tuwenol_comment); each new one also
 * flies over the video ("DanMu_Content").
 */
public class ModSpotStyle6InteractiveChatFragment extends SpotLiveListFragment {

    public ModSpotStyle6InteractiveChatFragment(ModSpotStyle6LiveDetail2Activity activity, String sign, Map<String, String> api_data,
                                                String topic_id, String thread_id, String channel_id) {
        super(sign, api_data, topic_id, "tuwenol_comment", "hasnewmessage");
        activity.setOnHasNewLiveMessagesClickListener(new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveMessagesClickListener() {
            @Override
            public void OnNewLiveMessagesClick() {
                showNewest();
            }
        });
    }

    @Override
    void onNewMessages(List<Spot4LiveMessageBean> news) {
        // Walks backwards because news comes newest first, so the overlay receives the oldest
        // first. Example: news [c, b, a] posts a, then b, then c.
        for (int i = news.size() - 1; i >= 0; i--) {
            EventUtil.getInstance().post(getSign(), "DanMu_Content", news.get(i));
        }
    }

    /**
     * Returns null until onCreateView has built the list.
     */
    public RecyclerView getmSpot4_detail_chat_lv() {
        return list;
    }
}
