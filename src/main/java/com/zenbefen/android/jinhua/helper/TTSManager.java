/*
 * Holds one app-wide iFlytek speech synthesizer in a public static field, built from the
 * application context by init(), which has to run before mTts is used.
 */
package com.zenbefen.android.jinhua.helper;

import android.util.Log;

import com.zenbefen.android.jinhua.MyApplication;
import com.iflytek.cloud.SpeechSynthesizer;

public class TTSManager {
    private static final String TTS_TAG = "AndroidTTS";
    /**
     * TTS 类
     */
    public static SpeechSynthesizer mTts;

    /**
     * 初始化
     */
    public static void init(){
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(MyApplication.getApplication(), code -> {
            Log.i(TTS_TAG, "InitListener init() code =" + code);
            // Voice and speed are set only when the init listener reports code 0; any other code
            // just logs the failure.
            if (code == 0) {
                mTts.setParameter("voice_name", "aisjiuxu");
                mTts.setParameter("speed", "60");

                Log.i(TTS_TAG, "init_success");
            } else {
                Log.i(TTS_TAG, "init_fail");
            }
        });
    }

}
