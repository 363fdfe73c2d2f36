/*
 * Turns iFlytek synthesizer callbacks into "TTSStatus" calls on the Flutter method channel,
 * passing a status string. Begin, pause, resume and completion (or error) reach Flutter. Buffer
 * and playback progress are only logged, and onEvent does nothing. One shared instance is meant to
 * be passed wherever a SynthesizerListener is needed.
 */
package com.zenbefen.android.jinhua.helper;

import android.os.Bundle;
import android.util.Log;

import com.zenbefen.android.jinhua.JHFlutterChannel;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

public class TTSSynthesizerListener implements SynthesizerListener {

    private static TTSSynthesizerListener instance;
    private static final String TTS_TAG = "AndroidTTS";

    private TTSSynthesizerListener() {
    }

    public static TTSSynthesizerListener getInstance() {
        TTSSynthesizerListener current = instance;
        // Creates the instance on the first call and returns that same object afterward.
        return current == null ? (instance = new TTSSynthesizerListener()) : current;
    }

    @Override
    public void onSpeakBegin() {
        sendEvent("onSpeakBegin");
        Log.i(TTS_TAG, "开始播放");
    }

    @Override
    public void onSpeakPaused() {
        sendEvent("onSpeakPaused");
        Log.i(TTS_TAG, "暂停播放");
    }

    @Override
    public void onSpeakResumed() {
        sendEvent("onSpeakResumed");
        Log.i(TTS_TAG, "继续播放");
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        Log.i(TTS_TAG, "合成进度：" + percent + "%");
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        Log.i(TTS_TAG, "播放进度：" + percent + "%");
    }

    @Override
    public void onCompleted(SpeechError error) {
        // A null error marks normal completion. Either branch sends exactly one final status,
        // "onCompleted" or "onError".
        if (error == null) {
            Log.i(TTS_TAG, "播放完成");
            sendEvent("onCompleted");
        } else {
            Log.i(TTS_TAG, "播放出错" + error.getPlainDescription(true));
            sendEvent("onError");
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    private void sendEvent(String status) {
        // Statuses go through the channel's "TTSStatus" method with the status string as its
        // argument, rather than through sendDataToFlutter.
        JHFlutterChannel.INSTANCE.getMethodChannel().invokeMethod("TTSStatus", status);
    }
}
