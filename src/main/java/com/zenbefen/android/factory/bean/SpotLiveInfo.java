/*
 * Describes one program of a live topic as public fields with getters, filled by a JSON mapper. A
 * viewer picks one of the play addresses, either url, playUrl or a format from play_stream. The
 * host uses push_stream.
 */
package com.zenbefen.android.factory.bean;

/**
 * One program of a live topic: its stream addresses, and for the host its push address.
 */
public class SpotLiveInfo {
    public String id;
    public String name;
    public String type;
    public String url;
    /**
     * Kept alongside url; this class does not choose between them, so the caller decides which to
     * play and handles either being null.
     */
    public String playUrl;
    public String push_stream;
    public String anchor_id;
    /**
     * Holds the same stream in three formats, flv, rtmp and hls; it is null when the answer omits
     * it, so check before reading a format.
     */
    public PlayStream play_stream;

    public static class PlayStream {
        public String flv;
        public String rtmp;
        public String hls;

        public String getFlv() {
            return flv;
        }

        public String getRtmp() {
            return rtmp;
        }

        public String getHls() {
            return hls;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPush_stream() {
        return push_stream;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }
}
