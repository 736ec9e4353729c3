package com.quatetix.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad on the quick settings icon: left to the notification icon, right to the connection icon,
 * down to the app row.
 */
public class QuickSetKeyListener implements View.OnKeyListener {
    private final MainActivity activity;

    public QuickSetKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ConnectionKeyListener.moveFocus(activity, activity.notificationIcon, activity.connectionIcon, keyCode, event);
    }
}
