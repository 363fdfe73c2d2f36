package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek MSC's SpeechSynthesizer (speech output is a device, not rebuilt): it
 * "speaks" one character per 100 ms on the main looper, reporting begin, progress and
 * completion to the listener; pause holds the remaining characters, resume goes on, stop
 * cancels. All listener calls are posted to the main looper.
 */
public class SpeechSynthesizer {
    private static final long MS_PER_CHAR = 100;
    private static final int ERROR_EMPTY_TEXT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final Runnable tick = this::tick;
    private String text;
    private SynthesizerListener listener;
    private int position;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    /** onInit(0) follows on the main looper, after this has returned. */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /** Stops any current session and speaks text; returns 0, or an error code for empty text. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.isEmpty()) {
            handler.post(() -> listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "No text to speak")));
            return ERROR_EMPTY_TEXT;
        }
        this.text = text;
        this.listener = listener;
        handler.post(() -> {
            listener.onBufferProgress(100, 0, text.length(), null);
            listener.onSpeakBegin();
        });
        handler.postDelayed(tick, MS_PER_CHAR);
        return 0;
    }

    public void pauseSpeaking() {
        if (listener == null || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tick);
        SynthesizerListener current = listener;
        handler.post(current::onSpeakPaused);
    }

    public void resumeSpeaking() {
        if (listener == null || !paused) {
            return;
        }
        paused = false;
        SynthesizerListener current = listener;
        handler.post(current::onSpeakResumed);
        handler.postDelayed(tick, MS_PER_CHAR);
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        text = null;
        listener = null;
        position = 0;
        paused = false;
    }

    /** True while a session is playing (not paused). */
    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    private void tick() {
        SynthesizerListener current = listener;
        position++;
        current.onSpeakProgress(position * 100 / text.length(), position - 1, position);
        if (position < text.length()) {
            handler.postDelayed(tick, MS_PER_CHAR);
        } else {
            stopSpeaking();
            current.onCompleted(null);
        }
    }
}
