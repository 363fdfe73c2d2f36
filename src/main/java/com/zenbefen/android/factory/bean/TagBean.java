package com.zenbefen.android.factory.bean;

/**
 * A tag (sort) of a module's content, as the content API lists it.
 */
public class TagBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
