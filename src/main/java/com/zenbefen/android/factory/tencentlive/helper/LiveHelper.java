/*
 * Manages a live session screen by building one LivePerson for the role requested and forwarding
 * the Activity's pause, resume, destroy and activity-result callbacks to it. The constructor first
 * runs its own empty view and listener setup, then creates a LiveHost (broadcasting) or a
 * LiveVisitor (watching) and calls its init(). Every forwarded call checks that the person exists
 * before using it.
 */
package com.zenbefen.android.factory.tencentlive.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusherImpl;

import java.util.Map;

public class LiveHelper {
    protected Activity mContext;
    protected String sign;
    protected LivePerson mLivePerson;
    protected View view_root;
    protected View view_loading;

    /**
     * startLive picks the role: true builds a LiveHost that receives the pusher, and false builds
     * a LiveVisitor, which is not given the pusher. Calling mLivePerson.init() last means the
     * person's views, dialog and start() all run inside this constructor.
     */
    public LiveHelper(Activity context, View view_root, SpotBean contentLiveBean,
                      String sign, boolean startLive,
                      TencentLivePusherImpl spotLivePusher, Map<String, String> module_data) {
        mContext = context;
        this.view_root = view_root;
        this.sign = sign;
        init();

        if (startLive) {
            mLivePerson = new LiveHost(mContext, view_root, contentLiveBean, sign, startLive, spotLivePusher, module_data);
        } else {
            mLivePerson = new LiveVisitor(mContext, view_root, contentLiveBean, sign, startLive, module_data);
        }
        mLivePerson.init();
    }

    private void init() {
        initView();
        initListener();
    }

    private void initView() {

    }

    private void initListener() {

    }

    /**
     * Each lifecycle forwarder does nothing when no person was built, so a call that arrives early
     * cannot throw here.
     */
    public void onPause() {
        if (mLivePerson != null) {
            mLivePerson.onPause();
        }
    }

    public void onResume() {
        if (mLivePerson != null) {
            mLivePerson.onResume();
        }
    }

    public void onDestroy() {
        if (mLivePerson != null) {
            mLivePerson.onDestroy();
        }
    }

    /**
     * Returns the role object so callers can use host controls such as camera or mute through it.
     */
    public LivePerson getLivePerson() {
        return mLivePerson;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLivePerson != null) {
            mLivePerson.onActivityResult(requestCode, resultCode, data);
        }
    }
}
