/*
 * Keeps one private SharedPreferences file behind a cached instance. getInstance rebuilds that
 * instance whenever the caller's application context is a different object. Each write goes
 * through apply, so a read soon after a put on the same instance already sees the new value, while
 * the disk write can finish later.
 */
package com.privatra.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in one SharedPreferences file.
 */
public class PrefUtils {
    private static final String PREFS_NAME = "privatra_prefs";
    private static PrefUtils instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefUtils(Context context) {
        // The application context is stored, not the one given, so the cached instance holds no
        // activity; getInstance compares this stored context by reference.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, as in each test run, gets its own). */
    public static synchronized PrefUtils getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PrefUtils(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
