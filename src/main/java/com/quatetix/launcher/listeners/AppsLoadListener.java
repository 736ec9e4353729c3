package com.quatetix.launcher.listeners;

import com.quatetix.launcher.datas.AppObj;

import java.util.List;

/**
 * Receives the apps of the row from AppDataManager, on its worker thread.
 */
public interface AppsLoadListener {
    void onAppsLoaded(List<AppObj> appObjs, int requestId, boolean uiReady, boolean homeBug);

    void onAppsUpdated(List<AppObj> appObjs, int action);

    void onReset(boolean hasReset);
}
