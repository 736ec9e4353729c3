package com.quatetix.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The config could not be fetched: the launcher goes on as it is.
 */
public class ConfigErrorListener implements Response.ErrorListener {
    private final MainActivity activity;

    public ConfigErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("ConfigErrorListener", "Config not fetched: " + error);
    }
}
