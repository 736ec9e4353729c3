package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: asks the Aurora server for an update (RemoteConfigResponseListener downloads
 * it, or opens the system updater when there is none).
 */
public class SoftwareUpdateClick implements View.OnClickListener {
    private final MainActivity activity;

    public SoftwareUpdateClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchRemoteConfig();
    }
}
