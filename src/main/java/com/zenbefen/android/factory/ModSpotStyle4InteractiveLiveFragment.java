/*
 * Lists the topic's report under "tuwenol_thread" and posts "hasnewreport" when later entries
 * arrive. The activity's new-report tap scrolls this list to its top, where the newest entries
 * are.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.player.VideoPlayerPro;

import java.util.Map;

/**
 * The live tab of the style 4 topic: the topic's report (tuwenol_thread).
 */
public class ModSpotStyle4InteractiveLiveFragment extends SpotLiveListFragment {

    public ModSpotStyle4InteractiveLiveFragment(ModSpotStyle4LiveDetailActivity activity, String sign, Map<String, String> api_data,
                                                String topic_id, String thread_id, String channel_id, VideoPlayerPro videoPlayer) {
        super(sign, api_data, topic_id, "tuwenol_thread", "hasnewreport");
        activity.setOnHasNewLiveReportClickListener(new ModSpotStyle4LiveDetailActivity.OnHasNewLiveReportClickListener() {
            @Override
            public void OnNewLiveReportClick() {
                // Does nothing before the list view is created.
                showNewest();
            }
        });
    }
}
