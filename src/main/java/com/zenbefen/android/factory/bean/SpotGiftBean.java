/*
 * Wraps the nested gift list answer in small static classes that mirror its JSON levels, so a
 * mapper can fill it directly.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The gift list answer: {ErrorText, result: {data: {gift_list: [...]}}}.
 */
public class SpotGiftBean {
    public String ErrorText;
    public Result result;

    public static class Result {
        public Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        public ArrayList<SpotGiftContentBean> gift_list;

        public ArrayList<SpotGiftContentBean> getGift_list() {
            return gift_list;
        }
    }

    /**
     * Any level may be missing from an answer, so a caller walking result, data and gift_list
     * checks each for null in turn.
     */
    public String getErrorText() {
        return ErrorText;
    }

    public Result getResult() {
        return result;
    }
}
