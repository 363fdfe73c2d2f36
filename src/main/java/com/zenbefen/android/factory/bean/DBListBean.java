package com.zenbefen.android.factory.bean;

/**
 * A cached first page of a list, kept in FinalDb under its request url (the id), with the time (ms) it
 * was saved: each save makes a new bean.
 */
public class DBListBean {
    private String id;
    private String data;
    private long save_time = System.currentTimeMillis();

    public String getData() {
        return data;
    }

    public long getSave_time() {
        return save_time;
    }
}
