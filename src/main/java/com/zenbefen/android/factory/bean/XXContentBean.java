/*
 * Holds a live room or its playback with its host as a nested XXUserBean. Since both classes are
 * Serializable, the whole object can travel in a Bundle or Intent.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live room or a playback of one, with its host.
 */
public class XXContentBean implements Serializable {
    private String id;
    private String title;
    private String cover;
    /**
     * Must stay Serializable along with this class, or putting the content into a Bundle fails at
     * runtime.
     */
    private XXUserBean user;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public XXUserBean getUser() { return user; }
    public void setUser(XXUserBean user) { this.user = user; }
}
