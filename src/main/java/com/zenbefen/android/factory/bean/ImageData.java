package com.zenbefen.android.factory.bean;

/**
 * An image as the content server gives it: its address.
 */
public class ImageData {
    public String url;

    public String getUrl() {
        return url;
    }
}
