/*
 * Holds the end-of-live summary, with counts as ints that read 0 when missing and a map of named
 * scores. Being Serializable, it can be handed to the summary screen in a Bundle, which needs
 * ModXXScoreBean to be Serializable as well.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The summary of a finished live, as the server reports it when the room is closed.
 */
public class XXLiveCloseDataBean implements Serializable {
    private int duration;
    private int likes;
    private int audience_num;
    /**
     * Maps a score's name to its value; it is null when the answer has no scores, so a lookup
     * checks the map first.
     */
    private Map<String, ModXXScoreBean> scores;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getAudience_num() { return audience_num; }
    public void setAudience_num(int audience_num) { this.audience_num = audience_num; }
    public Map<String, ModXXScoreBean> getScores() { return scores; }
    public void setScores(Map<String, ModXXScoreBean> scores) { this.scores = scores; }
}
