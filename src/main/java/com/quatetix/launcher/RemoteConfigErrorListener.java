/*
 * Handles a failed remote config request with Volley. It logs the error and has the activity
 * launch the system update component named by RemoteConfigResponseListener's constant.
 */
package com.quatetix.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The remote config could not be fetched: the system updater opens instead.
 */
public class RemoteConfigErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    public RemoteConfigErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("RemoteConfigError", "Remote config not fetched: " + error);
        activity.launchSystemUpdateS1(activity, RemoteConfigResponseListener.SYSTEM_UPDATER);
    }
}
