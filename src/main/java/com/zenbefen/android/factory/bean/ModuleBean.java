package com.zenbefen.android.factory.bean;

/**
 * A module entry: in the apps grid its sign (module_id) opens it, unless an outlink is given; the XingXiu
 * home uses its name as a tab title.
 */
public class ModuleBean {
    public String name;
    public String icon;
    public String icon2;
    public String module_id;
    public String outlink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getOutlink() {
        return outlink;
    }
}
