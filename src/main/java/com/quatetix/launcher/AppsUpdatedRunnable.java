/*
 * Hands the list after an add, remove or change to the activity's adapter, which replaces its
 * contents wholesale. Unlike the load path it moves no focus, and action is used only in the log
 * line.
 */
package com.quatetix.launcher;

import android.util.Log;

import com.quatetix.launcher.datas.AppObj;

import java.util.List;

/**
 * On the UI thread: shows the row after an app was added, removed or changed.
 */
public class AppsUpdatedRunnable implements Runnable {
    private final MainActivity.AppsDataListener dataListener;
    private final List<AppObj> apps;
    private final int action;

    public AppsUpdatedRunnable(MainActivity.AppsDataListener dataListener, List<AppObj> apps, int action) {
        this.dataListener = dataListener;
        this.apps = apps;
        this.action = action;
    }

    @Override
    public void run() {
        MainActivity activity = dataListener.activity;
        // Dropped when the activity or its adapter is gone.
        if (activity == null || activity.appAdapter == null) {
            return;
        }
        Log.d("AppsUpdatedRunnable", "action " + action + ": " + apps.size() + " apps");
        activity.appAdapter.setApps(apps);
    }
}
