package com.quatetix.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad on the brightness (theme) icon, the leftmost top icon: right to the notification icon,
 * down to the app row.
 */
public class BrightnessKeyListener implements View.OnKeyListener {
    private final MainActivity activity;

    public BrightnessKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return ConnectionKeyListener.moveFocus(activity, null, activity.notificationIcon, keyCode, event);
    }
}
