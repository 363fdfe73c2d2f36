package com.zenbefen.android.factory.base;

import androidx.multidex.MultiDexApplication;

/**
 * The application the factory modules run in; it keeps the running instance at hand.
 */
public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
