package com.quatetix.launcher;

import com.privatra.lib.util.CommonUtils;

/**
 * Posted by the app row's item listener when it moves the focus to the connection icon alone:
 * afterwards the other top icons can take the focus again.
 */
public class FocusResetTask implements Runnable {
    private final MainActivity.AppItemListener itemListener;

    public FocusResetTask(MainActivity.AppItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void run() {
        MainActivity activity = MainActivity.instance;
        if (itemListener == null || activity == null) {
            return;
        }
        CommonUtils.setFocusable(activity.brightnessIcon, true);
        CommonUtils.setFocusable(activity.notificationIcon, true);
        CommonUtils.setFocusable(activity.quickSetIcon, true);
    }
}
