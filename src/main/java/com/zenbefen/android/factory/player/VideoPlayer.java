package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;

/**
 * Creates the players. openQiuNiu is set when the alternative (flv/rtmp) player is present.
 */
public class VideoPlayer {
    public static boolean openQiuNiu = false;

    public static VideoPlayerBase getStandardPlayer(Context context) {
        return new VideoPlayerBase(context);
    }

    public static VideoPlayerBase getVideoPlayerPro(Activity activity, int type) {
        return new VideoPlayerPro(activity);
    }
}
