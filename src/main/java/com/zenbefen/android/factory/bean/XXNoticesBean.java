/*
 * Holds one live notice as private fields with a getter and setter each, so a mapper can fill it
 * and it can be passed in a Bundle as Serializable. The planned time is text and is not parsed
 * here. The host is a nested XXUserBean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live notice (预告): what is planned, when, by whom, and how many viewers reserved it.
 */
public class XXNoticesBean implements Serializable {
    private String id;
    private String title;
    private String cover;
    /**
     * A preview video kept apart from the cover image; either may be null, and the class does not
     * fall back from one to the other.
     */
    private String cover_video;
    private String description;
    /**
     * Kept as the server's text, with no unit or format enforced here; parse it where it is shown.
     */
    private String time;
    /**
     * The reservation count and the reserver flag are independent fields: changing one through its
     * setter never updates the other, so code that toggles a reservation must adjust both.
     */
    private int reservation;
    private boolean reserver;
    private XXUserBean user;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCover_video() { return cover_video; }
    public void setCover_video(String cover_video) { this.cover_video = cover_video; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getReservation() { return reservation; }
    public void setReservation(int reservation) { this.reservation = reservation; }
    public boolean isReserver() { return reserver; }
    public void setReserver(boolean reserver) { this.reserver = reserver; }
    public XXUserBean getUser() { return user; }
    public void setUser(XXUserBean user) { this.user = user; }
}
