/*
 * Typed put and get for booleans and strings on the private preferences file "factory". Each
 * getInstance call builds a new wrapper, but they all use the same file through the application
 * context.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The factory screens' preferences ("factory"), shared by the screens, the players and the
 * notifications.
 */
public class SharedPreferenceService {
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("factory", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public void put(String key, boolean value) {
        // apply writes to disk in the background, and the new value can be read at once in this
        // process.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }
}
