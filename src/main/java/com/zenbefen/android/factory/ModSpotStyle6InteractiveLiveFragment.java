/*
 * Lists the topic's report under "tuwenol_thread" and posts "hasnewreport" when later entries
 * arrive. The activity's report banner tap scrolls the list back to its newest entry.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.RecyclerView;

import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.Map;

/**
 * The live tab of the style 6 topic: the topic's report (tuwenol_thread).
 */
public class ModSpotStyle6InteractiveLiveFragment extends SpotLiveListFragment {

    public ModSpotStyle6InteractiveLiveFragment(ModSpotStyle6LiveDetail2Activity activity, String sign, Map<String, String> api_data,
                                                String topic_id, String thread_id, VideoPlayerBase videoPlayer, boolean isManage) {
        super(sign, api_data, topic_id, "tuwenol_thread", "hasnewreport");
        activity.setOnHasNewLiveReportClickListener(new ModSpotStyle6LiveDetail2Activity.OnHasNewLiveReportClickListener() {
            @Override
            public void OnNewLiveReportClick() {
                showNewest();
            }
        });
    }

    /**
     * Returns null until onCreateView has built the list.
     */
    public RecyclerView getmSpot4_detail_live_lv() {
        return list;
    }
}
