/*
 * Describes one live topic as public fields, filled by a JSON mapper and read through getters.
 * Only id, sid, title and brief have setters; everything else is read-only through methods but
 * still writable as a field. Most states and flags are text; only time_status is an int, so
 * compare the others as strings. The topic's programs come as a list of SpotLiveInfo, each with
 * its own stream addresses.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A spot (live topic): its texts, states, share links, picture and programs; sid is the id of its
 * tag.
 */
public class SpotBean {
    public String id;
    public String sid;
    public String title;
    public String brief;
    /**
     * status and style are text codes; this class does not interpret them, so any mapping to a
     * display state lives with the caller.
     */
    public String status;
    public String style;
    public String create_time;
    public String start_time;
    public String user_id;
    public String username;
    public String thread_id;
    public String topic_prefix;
    /**
     * Flags held as text rather than booleans; a caller checks them with string comparison and
     * must allow for null.
     */
    public String tuwenol_manage;
    public String is_comment;
    public String is_reward;
    /**
     * An int, so it defaults to 0 when the answer omits it, unlike the text fields, which stay
     * null.
     */
    public int time_status;
    public String share_url;
    public String content_url;
    /**
     * Typed as ImageData, so a missing size reads as 0 rather than null.
     */
    public ImageData indexPic;
    /**
     * Null when the answer lists no programs; a caller picking a stream checks for null and for an
     * empty list.
     */
    public ArrayList<SpotLiveInfo> spot_live_infos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public int getTime_status() {
        return time_status;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }
}
