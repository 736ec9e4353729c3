package com.quatetix.launcher;

import android.app.Dialog;
import android.view.View;

/**
 * Quick settings: closes the dialog and opens the choice of the home app.
 */
public class HomeClick implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public HomeClick(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.resumeEnabled = false;
        activity.launchComponentSafely(activity, "com.android.settings/.Settings$HomeSettingsActivity");
    }
}
