package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.List;

/**
 * Stand-in for the Phoenix picker's options (the picker hands on to the system's): start opens
 * the system picker for the chosen file type; the grid, preview, camera, compress and sound
 * options belong to the picker's own screen and are kept only as settings.
 */
public class PhoenixOption {
    public static final int THEME_DEFAULT = 0xFF000000;
    private int fileType = 1;
    private ImageLoader imageLoader;

    public PhoenixOption theme(int color) {
        return this;
    }

    public PhoenixOption fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public PhoenixOption maxPickNumber(int max) {
        return this;
    }

    public PhoenixOption spanCount(int count) {
        return this;
    }

    public PhoenixOption enablePreview(boolean enable) {
        return this;
    }

    public PhoenixOption enableCamera(boolean enable) {
        return this;
    }

    public PhoenixOption enableCompress(boolean enable) {
        return this;
    }

    public PhoenixOption enableClickSound(boolean enable) {
        return this;
    }

    public PhoenixOption pickedMediaList(List<MediaEntity> list) {
        return this;
    }

    public PhoenixOption imageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** type 1 picks from the device; the result comes back to the activity under requestCode. */
    public void start(Activity activity, int type, int requestCode) {
        com.guoxiaoxing.phoenix.picker.Phoenix.context = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(com.guoxiaoxing.phoenix.picker.Phoenix.mimeOf(fileType));
        intent.putExtra(com.guoxiaoxing.phoenix.picker.Phoenix.EXTRA_FILE_TYPE, fileType);
        activity.startActivityForResult(intent, requestCode);
    }
}
