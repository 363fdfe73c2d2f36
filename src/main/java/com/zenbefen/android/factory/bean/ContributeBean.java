/*
 * Carries one contribution as the server sends it, with a getter and setter per field so a JSON
 * mapper can fill it and screens can read it. Most values, counts and sizes included, stay as
 * text; only the author's avatar and the pictures are typed, as ImageData. No method checks or
 * converts a value, so parsing and checks on empty or null input fall to the caller.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A contribution (a reader's submission): its text, author, media and pictures, as the content server
 * sends them. Times are epoch seconds.
 */
public class ContributeBean {
    private String id;
    private String title;
    private String brief;
    private String text;
    private String user_id;
    private String userName;
    private String nickName;
    private String tel;
    private String client;
    private String name;
    /**
     * The comment count arrives as text; a caller wanting a number parses it and handles null or
     * non-numeric values itself.
     */
    private String comm_num;
    private String addr;
    private String create_time;
    private String opinion;
    private String content_url;
    private String indexPic;
    /**
     * Set when the contribution has a video or audio source; it is text here, with no check on its
     * form.
     */
    private String videoSource;
    /**
     * A flag kept as text; compare it as a string, since this class gives no boolean form of it.
     */
    private String is_audio;
    /**
     * Width and height of the media as text; a caller computing an aspect ratio parses both and
     * must guard against zero or missing values before dividing.
     */
    private String ratioWidth;
    private String ratioHeight;
    /**
     * Typed as ImageData, unlike indexPic, so its size may be known; per ImageData a width or
     * height of 0 means unknown.
     */
    private ImageData avatarUrl;
    /**
     * Stays null until a setter or the JSON mapper fills it, so a caller iterating it checks for
     * null first.
     */
    private ArrayList<ImageData> picList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    /** The pictures as image data, in the order of {@link #getPicList()}. */
    public ArrayList<ImageData> getPicImageDataLists() {
        // Hands back the same list object that getPicList returns, not a copy: a change made
        // through either is seen through both, and both are null when no pictures were set.
        return picList;
    }
}
