package com.quatetix.launcher;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The box's remote config, {"url": ..}: an update URL is downloaded and installed (after the
 * storage permission, if needed); without one the system updater opens.
 */
public class RemoteConfigResponseListener implements Response.Listener<JSONObject> {
    static final String SYSTEM_UPDATER = "com.android.tv.settings/.system.SystemUpdateActivity";
    private final MainActivity activity;

    public RemoteConfigResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String url = response.optString("url", "");
        if (url.isEmpty()) {
            activity.launchSystemUpdateS1(activity, SYSTEM_UPDATER);
            return;
        }
        activity.secondaryDownloadUrl = url;
        if (activity.hasStoragePermission()) {
            activity.downloadTask = activity.new ApkDownloadTask(activity);
            activity.downloadTask.execute(url);
        } else {
            activity.requestSecondStoragePermission();
        }
    }
}
