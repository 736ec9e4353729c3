/*
 * Clears resumeEnabled before asking launchComponentWithToast to open the TV settings network
 * screen, given as a package/class component string.
 */
package com.quatetix.launcher;

import android.view.View;

/**
 * Quick settings: opens the network settings.
 */
public class NetworkClick implements View.OnClickListener {
    private final MainActivity activity;

    public NetworkClick(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeEnabled = false;
        activity.launchComponentWithToast(activity, "com.android.tv.settings/.connectivity.NetworkActivity");
    }
}
