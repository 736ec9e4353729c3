/*
 * Stores the Application and its Resources in static fields during onCreate, so code without a
 * Context, such as MTextView and AuroraReceiver, can reach them; both are null before then.
 */
package com.quatetix.launcher.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class AppMain extends Application
{
    private static Context appContext;
    private static Resources appResources;

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getAppResources() {
        return appResources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        appResources = appContext.getResources();
    }
}
