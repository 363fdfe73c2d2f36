package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Creates the players.
 */
public class VideoPlayer {

    public static VideoPlayerBase getStandardPlayer(Context context) {
        return new VideoPlayerBase(context);
    }
}
