package com.zenbefen.android.factory.bean;

/**
 * A list row: cssid picks the row style, module_id the module that opens it.
 */
public class ItemBaseBean {
    public String cssid;
    public String module_id;

    public String getCssid() {
        return cssid;
    }

    public String getModule_id() {
        return module_id;
    }
}
