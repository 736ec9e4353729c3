package com.quatetix.launcher;

import android.util.Log;

import com.android.volley.Response;
import com.quatetix.launcher.constants.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher's config JSON, {"version": .., "url": ..}: when it names another version than the
 * installed one, its APK is downloaded and installed (after the storage permission, if needed).
 */
public class ConfigResponseListener implements Response.Listener<String> {
    private final MainActivity activity;

    public ConfigResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject config = new JSONObject(response);
            String version = config.optString("version", "");
            String url = config.optString("url", "");
            if (version.isEmpty() || url.isEmpty() || version.equals(AppConstants.versionName)) {
                return;
            }
            activity.downloadUrl = url;
            if (activity.hasStoragePermission()) {
                activity.downloadTask = activity.new ApkDownloadTask(activity);
                activity.downloadTask.execute(url);
            } else {
                activity.requestStoragePermission();
            }
        } catch (JSONException e) {
            Log.w("ConfigResponseListener", "Config is no JSON object: " + e.getMessage());
        }
    }
}
