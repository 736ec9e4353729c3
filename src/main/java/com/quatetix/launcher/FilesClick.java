/*
 * Clears resumeEnabled, then opens the system documents app's launcher activity through
 * launchComponentWithToast, named as a package/class component string.
 */
package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the file manager.
 */
public class FilesClick implements View.OnClickListener {
    private final MainActivity activity;

    public FilesClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchComponentWithToast(activity, "com.android.documentsui/.LauncherActivity");
    }
}
