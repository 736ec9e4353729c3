/*
 * Applies a finished load to MainActivity, which it reaches through the data listener's activity
 * field. The adapter gets the whole list. Unless homeBug is set, the focus is then restored in a
 * separate post.
 */
package com.quatetix.launcher;

import android.util.Log;

import com.quatetix.launcher.datas.AppObj;

import java.util.List;

/**
 * On the UI thread: shows the loaded apps in the row and, unless homeBug is set, puts the focus
 * on the row's selected item.
 */
public class AppsLoadedRunnable implements Runnable {
    private final MainActivity.AppsDataListener dataListener;
    private final List<AppObj> apps;
    private final boolean homeBug;
    private final int requestId;

    public AppsLoadedRunnable(MainActivity.AppsDataListener dataListener, List<AppObj> apps, boolean homeBug, int requestId) {
        this.dataListener = dataListener;
        this.apps = apps;
        this.homeBug = homeBug;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        final MainActivity activity = dataListener.activity;
        // The activity or its adapter can be gone by the time this runs; the result is then
        // dropped.
        if (activity == null || activity.appAdapter == null) {
            return;
        }
        Log.d("AppsLoadedRunnable", "request " + requestId + ": " + apps.size() + " apps");
        activity.appAdapter.setApps(apps);
        if (!homeBug && activity.appRecyclerView != null) {
            // Posting defers the focus restore until after the current message, when the adapter
            // has its new list. The row field is read again inside because it may be null by then.
            activity.appRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.appRecyclerView != null) {
                        activity.appRecyclerView.restoreSelectedFocus();
                    }
                }
            });
        }
    }
}
