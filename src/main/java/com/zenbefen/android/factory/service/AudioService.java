/*
 * Drives one MediaPlayer from start intents. ACTION_PLAY resumes the current player when the same
 * source is already prepared; otherwise it releases the old player and prepares the new source
 * asynchronously, and onPrepared starts it. The player, url and prepared fields are shared by
 * every callback. release clears player and prepared but keeps url, so later broadcasts still name
 * the last source. START_NOT_STICKY means the system does not restart the service with a null
 * intent after killing it.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Plays one audio source in the background. Started with {@link #ACTION_PLAY} and the source in
 * {@link #EXTRA_URL}, or {@link #ACTION_PAUSE}; every change of state is broadcast in the app as
 * {@link #ACTION_STATE} with the source and whether it plays.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String ACTION_PLAY = "com.zenbefen.android.factory.audio.PLAY";
    public static final String ACTION_PAUSE = "com.zenbefen.android.factory.audio.PAUSE";
    public static final String ACTION_STATE = "com.zenbefen.android.factory.audio.STATE";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PLAYING = "playing";

    private MediaPlayer player;
    private String url;
    /**
     * True only from onPrepared until release, because start and pause are valid only on a
     * prepared player.
     */
    private boolean prepared;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, so neither branch runs.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play(intent.getStringExtra(EXTRA_URL));
        } else if (ACTION_PAUSE.equals(action) && player != null && prepared && player.isPlaying()) {
            player.pause();
            sendState(false);
        }
        return START_NOT_STICKY;
    }

    private void play(String source) {
        // Suppose "a.mp3" is prepared and paused: asking for "a.mp3" again resumes it where it
        // stopped. A different source, or a null one, builds a new player.
        if (player != null && prepared && source != null && source.equals(url)) {
            player.start();
            sendState(true);
            return;
        }
        release();
        url = source;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            sendState(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        sendState(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared after completion, so playing the same url again calls start,
        // which replays the source from the beginning.
        sendState(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        sendState(false);
        // Returning true marks the error as handled, so onCompletion does not follow it.
        return true;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void sendState(boolean playing) {
        Intent state = new Intent(ACTION_STATE);
        state.putExtra(EXTRA_URL, url);
        state.putExtra(EXTRA_PLAYING, playing);
        // A local broadcast reaches only receivers inside this app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(state);
    }

    @Override
    public void onDestroy() {
        release();
        sendState(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
