/*
 * Holds one live-topic message as public fields with getters only, so it is filled by a JSON
 * mapper or by direct field writes and read by the message list.
 */
package com.zenbefen.android.factory.bean;

/**
 * One message of a live topic: a report, a chat comment or (with goods) a gift.
 */
public class Spot4LiveMessageBean {
    public String id;
    public String content;
    public String user_id;
    public String user_name;
    /**
     * Describe the gift when the message carries one; value and count come as text, so a caller
     * parses them before any arithmetic.
     */
    public String goods_id;
    public String goods_title;
    /**
     * An ImageData, so its width and height read 0 when the server gave no size.
     */
    public ImageData goods_img;
    public String goods_value;
    public String goods_num;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public ImageData getGoods_img() {
        return goods_img;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public String getGoods_num() {
        return goods_num;
    }
}
