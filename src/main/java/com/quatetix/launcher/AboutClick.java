/*
 * Clears the activity's resumeEnabled flag, then opens the device information screen through
 * launchComponentWithToast, which takes a package/class component string.
 */
package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the device information.
 */
public class AboutClick implements View.OnClickListener {
    private final MainActivity activity;

    public AboutClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchComponentWithToast(activity, "com.android.tv.settings/.about.AboutActivity");
    }
}
