package com.zenbefen.android.factory.bean;

/**
 * A cached response, kept in FinalDb under its request url (the id).
 */
public class DBDetailBean {
    private String id;
    private String data;

    public String getData() {
        return data;
    }
}
