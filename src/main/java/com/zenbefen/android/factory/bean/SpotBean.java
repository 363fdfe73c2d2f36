package com.zenbefen.android.factory.bean;

/**
 * A spot (live topic) as the content API lists it; sid is the id of its tag.
 */
public class SpotBean {
    private String id;
    private String sid;
    private String title;
    private String brief;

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
}
