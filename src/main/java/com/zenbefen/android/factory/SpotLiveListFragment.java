/*
 * Builds a RecyclerView of TextViews bound to items, and from onCreateView starts a poll loop.
 * Each load requests the key's URL with topic_id and schedules the next load on the main-thread
 * handler, until onDestroyView removes the pending callbacks. Each reply goes to show, which drops
 * messages already seen, puts the new ones on top and, after the first batch, notifies
 * onNewMessages and posts newsAction under sign through EventUtil. Subclasses supply the API key
 * and action, and call showNewest from their banner listener.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One tab of a live topic: the topic's messages under an API key (its report or its chat), newest
 * first (gift messages, which carry no text, are left out). It polls every POLL_TIME; messages that arrive later go on top and raise the screen's "new"
 * banner (newsAction); the banner's tap scrolls to them.
 */
abstract class SpotLiveListFragment extends Fragment {
    /**
     * Milliseconds between polls, which is 10 seconds.
     */
    static final long POLL_TIME = 10000;
    private final String sign, topic_id, apiKey, newsAction;
    private final Map<String, String> api_data;
    private final List<Spot4LiveMessageBean> items = new ArrayList<>();
    /**
     * Ids of every message shown so far. Each poll returns earlier messages again, and this keeps
     * every message to one row.
     */
    private final Set<String> ids = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * False until the first batch that has new messages. That batch fills the list without raising
     * the banner.
     */
    private boolean loaded;
    protected RecyclerView list;

    SpotLiveListFragment(String sign, Map<String, String> api_data, String topic_id, String apiKey, String newsAction) {
        this.sign = sign;
        this.api_data = api_data;
        this.topic_id = topic_id;
        this.apiKey = apiKey;
        this.newsAction = newsAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // 10 dp in pixels. For example, at density 2 that is 20 px at the sides and 10 px
                // above and below.
                int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(pad, pad / 2, pad, pad / 2);
                // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the top of items, where the newest messages go.
                Spot4LiveMessageBean item = items.get(position);
                ((TextView) holder.itemView).setText(item.getUser_name() + "：" + item.getContent());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending poll so the loop ends with the view. Otherwise load would keep running
        // against a destroyed list.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void load() {
        // topic_id is joined with "&", which relies on the URL from getUrl already having a query
        // string.
        String url = ConfigureUtils.getUrl(api_data, apiKey) + "&topic_id=" + topic_id;
        DataRequestUtil.getInstance(getContext()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply arriving after the view is gone, or one that fails validation, is
                // ignored.
                if (list != null && ValidateHelper.isValidData(getContext(), response, false)) {
                    show(SpotJsonUtil.getSpot4DetailList(response));
                }
            }
        }, null);
        // Scheduled right after the request rather than after the reply. A slow or failed request
        // still leaves the next poll 10 s away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, POLL_TIME);
    }

    private void show(List<Spot4LiveMessageBean> answer) {
        List<Spot4LiveMessageBean> news = new ArrayList<>();
        // A null answer loops over the empty news list, so show returns with nothing added.
        for (Spot4LiveMessageBean item : answer == null ? news : answer) {
            // The content check comes first, so a gift's id is never recorded. Adding at index 0
            // reverses the reply's order: [a, b, c] becomes [c, b, a].
            if (item.getContent() != null && ids.add(item.getId())) {
                news.add(0, item);
            }
        }
        if (news.isEmpty()) {
            return;
        }
        // The new batch goes above all earlier messages, as one block.
        items.addAll(0, news);
        list.getAdapter().notifyDataSetChanged();
        // If the first poll brings nothing, loaded stays false, and the first poll that does bring
        // messages counts as the initial load.
        if (loaded) {
            onNewMessages(news);
            EventUtil.getInstance().post(sign, newsAction, true);
        }
        loaded = true;
    }

    /** The banner's tap: shows the newest messages. */
    void showNewest() {
        // list is null before onCreateView and the banner may be tapped earlier, so the check
        // avoids a crash.
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    /** Messages that arrived after the first load, newest first. */
    void onNewMessages(List<Spot4LiveMessageBean> news) {
    }

    /**
     * The sign given at construction, which subclasses use as the EventUtil channel.
     */
    String getSign() {
        return sign;
    }
}
