package com.quatetix.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The status could not be fetched: the notification icon shows that there is no message.
 */
public class StatusErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    public StatusErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("StatusErrorListener", "Status not fetched: " + error);
        activity.showNonNotificationIcon();
    }
}
