package com.zenbefen.android.factory.bean;

/**
 * One gift of the live gift window: its price in the member's currency and its picture.
 */
public class SpotLiveGiftBean {
    public String goods_id;
    public String goods_title;
    public int goods_value;
    public GoodsImg goods_img;

    public static class GoodsImg {
        public String medium_image;

        public String getMedium_image() {
            return medium_image;
        }
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public int getGoods_value() {
        return goods_value;
    }

    public GoodsImg getGoods_img() {
        return goods_img;
    }
}
