/*
 * Holds one comment as plain fields with a getter and setter for each, so a JSON mapper can fill
 * it and a list row can read it.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment of a content: who wrote it, when (epoch seconds) and what.
 */
public class CommentBean {
    private String id;
    private String username;
    private String avatar;
    private String content;
    /**
     * Kept as text, not a number; whoever shows it parses the seconds, since no member here
     * converts it.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
