/*
 * Holds what a player is told to play: the m3u8 stream url with its title and angle, which can be
 * read back, and the id, channel, live and can-play labels, which are only set here.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * What a player is told to play: a stream (m3u8) with its labels.
 */
public class PlayBean {
    private String id;
    private String channel_id;
    /**
     * The stream address the player opens; the other fields only label it.
     */
    private String m3u8;
    private String title;
    private String angle;
    private boolean live;
    private boolean canplay;

    public void setId(String id) {
        this.id = id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }
}
