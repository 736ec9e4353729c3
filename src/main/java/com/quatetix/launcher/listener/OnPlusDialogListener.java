package com.quatetix.launcher.listener;

import android.util.SparseArray;

import com.quatetix.launcher.datas.AppObj;

/**
 * Receives the installed apps that AppManager.requestApps loads, on its worker thread.
 */
public interface OnPlusDialogListener {
    void onAppsLoaded(SparseArray<AppObj> apps);
}
