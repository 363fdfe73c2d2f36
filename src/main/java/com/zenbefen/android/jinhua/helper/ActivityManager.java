/*
 * Tracks every activity from its creation to its destruction, so finishAllActivity can close them
 * all together. onActivityCreated adds to the list, onActivityDestroyed removes from it, and the
 * other callbacks do nothing.
 */
package com.zenbefen.android.jinhua.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, registered as lifecycle callbacks by MyApplication.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so changes to the list during finishing cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once, so destroy callbacks that arrive later find nothing to
        // remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
