/*
 * Clears resumeEnabled before asking launchComponentWithToast to open the TV settings language
 * screen, given as a package/class component string.
 */
package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the language settings.
 */
public class LanguageClick implements View.OnClickListener {
    private final MainActivity activity;

    public LanguageClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchComponentWithToast(activity, "com.android.tv.settings/.system.LanguageActivity");
    }
}
