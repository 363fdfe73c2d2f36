package com.guoxiaoxing.phoenix.core.model;

/** Stand-in for the Phoenix picker's file types (the picker hands on to the system's): 1 image, 2 video, 3 audio. */
public class MimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
