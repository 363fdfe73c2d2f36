/*
 * Lists the topic's comments under "tuwenol_comment" and posts "hasnewmessage" when later ones
 * arrive. The activity's new-messages tap scrolls this list to the newest.
 */
package com.zenbefen.android.factory;

import java.util.Map;

/**
 * The chat tab of the style 4 topic: the topic's comments (tuwenol_comment).
 */
public class ModSpotStyle4InteractiveChatFragment extends SpotLiveListFragment {

    public ModSpotStyle4InteractiveChatFragment(ModSpotStyle4LiveDetailActivity activity, String sign, Map<String, String> api_data,
                                                String topic_id, String thread_id, String channel_id) {
        super(sign, api_data, topic_id, "tuwenol_comment", "hasnewmessage");
        activity.setOnHasNewLiveMessagesClickListener(new ModSpotStyle4LiveDetailActivity.OnHasNewLiveMessagesClickListener() {
            @Override
            public void OnNewLiveMessagesClick() {
                // Scrolls only once the list view exists.
                showNewest();
            }
        });
    }
}
