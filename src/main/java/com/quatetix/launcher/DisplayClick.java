package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the display settings (the vendor's when the system's are missing).
 */
public class DisplayClick implements View.OnClickListener {
    private final MainActivity activity;

    public DisplayClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchDisplaySettings(activity, "com.android.tv.settings/.device.display.DisplayActivity");
    }
}
