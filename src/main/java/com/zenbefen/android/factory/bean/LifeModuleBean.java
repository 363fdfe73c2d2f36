package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A named group of modules in the apps grid.
 */
public class LifeModuleBean {
    public String name;
    public List<ModuleBean> modules;

    public String getName() {
        return name;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }
}
