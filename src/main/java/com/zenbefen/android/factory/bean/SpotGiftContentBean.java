/*
 * One class holds both a listed gift and a gift sent in chat, so the same object can move from the
 * gift list to the message list.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One gift, as listed by the server or as sent by a member. Rows are found by this very object
 * (identity), so it keeps Object's equals. A gift message of the chat names its sender user_name and
 * its count goods_num.
 */
public class SpotGiftContentBean implements Serializable {
    public String id;
    public String goods_id;
    public String goods_title;
    /**
     * Starts as an empty picture rather than null, so getGoods_img returns an object unless a
     * setter or the parser replaces it with null.
     */
    public IndexPicBean goods_img = new IndexPicBean();
    public String goods_value;
    /**
     * An int, so it reads 0 when the answer omits it; this class gives it no further meaning.
     */
    public int is_segno;
    /**
     * fastjson fills this field from either its own name or user_id, which lets a chat message
     * with user_id, user_name and goods_num parse straight into this class.
     */
    @JSONField(alternateNames = "user_id")
    public String send_user_id;
    @JSONField(alternateNames = "user_name")
    public String send_user_name;
    @JSONField(alternateNames = "goods_num")
    public String send_goods_num;
    /**
     * Not part of either server answer shown here; it changes only through setLocalData, so it is
     * false on every parsed object until a caller sets it.
     */
    private boolean localData;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public IndexPicBean getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(IndexPicBean goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public int getIs_segno() {
        return is_segno;
    }

    public void setIs_segno(int is_segno) {
        this.is_segno = is_segno;
    }

    /**
     * This field has a setter but no getter; code that reads it uses the public field directly.
     */
    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getSend_goods_num() {
        return send_goods_num;
    }

    public void setSend_goods_num(String send_goods_num) {
        this.send_goods_num = send_goods_num;
    }

    public boolean isLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
}
