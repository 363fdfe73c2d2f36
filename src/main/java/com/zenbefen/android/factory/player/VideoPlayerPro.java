package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * The live topic player (see VideoPlayerBase; a stand-in for the renderer).
 */
public class VideoPlayerPro extends VideoPlayerBase {

    public VideoPlayerPro(Context context) {
        super(context);
    }
}
