package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A gift's picture; it travels with the gift in a Bundle.
 */
public class IndexPicBean implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
