/*
 * Keeps the chosen UI and the shadow theme, each read from its own preferences file. load reads
 * both values, and null means nothing is stored yet. apply then stores a default for each value
 * that is still null. apply depends on load having run first: before it both fields are null, and
 * apply would overwrite a stored choice with the defaults.
 */
package com.quatetix.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatetix.launcher.SetupActivity;
import com.privatra.lib.util.DebugLog;

/**
 * The launcher's UI settings: the chosen UI and the shadow theme. load reads them; apply stores
 * the defaults of those not stored yet, so that every screen reads the same values.
 */
public class UiConfig {
    private static final String THEME_PREFS = "gfrtxhomepref";
    private static final String KEY_THEME = "themeFlagIs";
    private static final String DEFAULT_THEME = "shadowEffectPortal1";
    private static UiConfig instance;
    private String uiChoice;
    private String themeFlag;

    public static synchronized UiConfig getInstance() {
        if (instance == null) {
            instance = new UiConfig();
        }
        return instance;
    }

    public void load() {
        Context context = AppMain.getAppContext();
        uiChoice = context.getSharedPreferences(SetupActivity.prefsName, Context.MODE_PRIVATE)
                .getString(SetupActivity.keyUiIs, null);
        themeFlag = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE).getString(KEY_THEME, null);
        DebugLog.log("UiConfig", "ui " + uiChoice + ", theme " + themeFlag);
    }

    public void apply() {
        Context context = AppMain.getAppContext();
        if (uiChoice == null) {
            uiChoice = SetupActivity.defaultUi1;
            context.getSharedPreferences(SetupActivity.prefsName, Context.MODE_PRIVATE).edit()
                    .putString(SetupActivity.keyUiIs, uiChoice).apply();
        }
        if (themeFlag == null) {
            themeFlag = DEFAULT_THEME;
            SharedPreferences themePrefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
            // SharedPreferences.apply writes to disk in the background, but the new value is
            // visible at once to readers of the same preferences.
            themePrefs.edit().putString(KEY_THEME, themeFlag).apply();
        }
    }
}
