/*
 * Shows an animated loading strip: a horizontal RecyclerView filled by
 * Spot6ShowHostLiveLoadingAdapter that a Timer scrolls continuously while the loading view is
 * visible. show() makes the view visible and starts a fresh timer; dismiss() hides it and cancels
 * the timer. Each timer tick posts its scroll to a main-thread Handler, because view calls must
 * run on the UI thread.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenbefen.android.factory.adapter.Spot6ShowHostLiveLoadingAdapter;
import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.Timer;
import java.util.TimerTask;

public class LiveLoading {
    protected Context mContext;
    protected View view_root;
    protected RecyclerView rv_loading;
    protected LinearLayoutManager mLoadingLinearLayoutManager;
    protected Timer mTimer;
    protected LoadingTimerTask mLoadingTimerTask;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public LiveLoading(Context context, View view_root) {
        mContext = context;
        this.view_root = view_root;
        init();
    }

    protected void init() {
        rv_loading = (RecyclerView) view_root.findViewById(R.id.rv_loading_context);
        mLoadingLinearLayoutManager = new LinearLayoutManager(mContext);
        mLoadingLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Spot6ShowHostLiveLoadingAdapter mLiveLoadingAdapter = new Spot6ShowHostLiveLoadingAdapter(mContext);
        rv_loading.setLayoutManager(mLoadingLinearLayoutManager);
        rv_loading.setAdapter(mLiveLoadingAdapter);
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so show() cancels any old timer and
     * always creates a new one. Calling show() twice therefore leaves only one timer running.
     */
    public void show() {
        view_root.setVisibility(View.VISIBLE);
        release();
        mTimer = new Timer();
        if (mLoadingTimerTask != null) {
            mLoadingTimerTask.cancel();
        }

        mLoadingTimerTask = new LoadingTimerTask();
        // Runs every 40 ms after a 40 ms delay, and each tick scrolls 25 px, which is 25 ticks ×
        // 25 px = 625 px per second.
        mTimer.schedule(mLoadingTimerTask, 40, 40);
    }

    protected void release() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Hiding cancels the timer, so no scroll posts continue while the view is gone. A tick that
     * was already posted may still run once.
     */
    public void dismiss() {
        view_root.setVisibility(View.GONE);
        release();
    }

    private class LoadingTimerTask extends TimerTask {
        @Override
        public void run() {
            // The timer runs on its own thread; the scroll is posted to the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    rv_loading.smoothScrollBy(25, 0);
                }
            });
        }
    }
}
