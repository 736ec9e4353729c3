package com.quatetix.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad on the notification icon: left to the brightness icon, right to the quick settings icon,
 * down to the app row.
 */
public class NotificationKeyListener implements View.OnKeyListener {
    private final MainActivity activity;

    public NotificationKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ConnectionKeyListener.moveFocus(activity, activity.brightnessIcon, activity.quickSetIcon, keyCode, event);
    }
}
