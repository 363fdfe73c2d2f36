package com.zenbefen.android.factory.bean;

/**
 * A module entry; the XingXiu home uses its name as a tab title.
 */
public class ModuleBean {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
