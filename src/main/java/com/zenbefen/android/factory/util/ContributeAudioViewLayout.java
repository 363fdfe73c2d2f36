/*
 * A horizontal bar with one text button. Clicking it asks AudioService to play or pause the url
 * given to setAudioUrl, and the button's label changes when the service broadcasts the state of
 * that url. A click sends an intent with the current url and picks its action from the playing
 * flag. Only a matching state broadcast changes that flag, so the label follows the service rather
 * than the click. Broadcasts arrive only between registerReceiver and unregisterReceiver, and the
 * registered flag turns repeat calls of either into no-ops.
 */
package com.zenbefen.android.factory.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.service.AudioService;

/**
 * The audio bar of a contribution: one button that plays or pauses its source through
 * {@link AudioService}, and shows the state the service reports.
 */
public class ContributeAudioViewLayout extends LinearLayout {
    private final TextView playButton;
    private String audioUrl;
    /**
     * Starts false, so until a matching broadcast arrives, a click sends ACTION_PLAY.
     */
    private boolean playing;
    private boolean registered;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TextUtils.equals counts two nulls as equal, so with no url set, a broadcast without
            // EXTRA_URL still updates the state; broadcasts naming another url are ignored.
            if (TextUtils.equals(audioUrl, intent.getStringExtra(AudioService.EXTRA_URL))) {
                playing = intent.getBooleanExtra(AudioService.EXTRA_PLAYING, false);
                showState();
            }
        }
    };

    public ContributeAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(context);
        playButton.setPadding(24, 16, 24, 16);
        addView(playButton);
        // Shows the play label first, because playing starts false.
        showState();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no url yet, whether null or empty, the click does nothing.
                if (TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                Intent intent = new Intent(getContext(), AudioService.class);
                // The action comes from the last state the service reported, not from a local
                // toggle: if no broadcast ever arrives, every click sends play again.
                intent.setAction(playing ? AudioService.ACTION_PAUSE : AudioService.ACTION_PLAY);
                intent.putExtra(AudioService.EXTRA_URL, audioUrl);
                getContext().startService(intent);
            }
        });
    }

    public void setAudioUrl(String url) {
        // Leaves playing and the label as they were; only the next broadcast for the new url
        // changes them.
        audioUrl = url;
    }

    public void registerReceiver() {
        if (!registered) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver,
                    new IntentFilter(AudioService.ACTION_STATE));
            registered = true;
        }
    }

    /** Stops listening to the service, and stops the service too when asked. */
    public void unregisterReceiver(boolean stopAudio) {
        if (registered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
            registered = false;
        }
        // Stops the service even when the receiver was never registered.
        if (stopAudio) {
            getContext().stopService(new Intent(getContext(), AudioService.class));
        }
    }

    private void showState() {
        playButton.setText(playing ? R.string.audio_pause : R.string.audio_play);
    }
}
