package com.quatetix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Network broadcasts: the connection icon follows them, and the first time the network is up the
 * remote config and status are fetched.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public NetworkStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateNetworkStatus();
        if (activity.firstRun && activity.isNetworkConnected(context)) {
            activity.firstRun = false;
            activity.refreshRemoteData();
        }
    }
}
