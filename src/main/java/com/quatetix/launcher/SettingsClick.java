/*
 * Clears the activity's resumeEnabled flag, then has the activity start the TV settings main
 * screen component through launchComponentWithToast.
 */
package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the system settings.
 */
public class SettingsClick implements View.OnClickListener {
    private final MainActivity activity;

    public SettingsClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchComponentWithToast(activity, "com.android.tv.settings/.MainSettings");
    }
}
