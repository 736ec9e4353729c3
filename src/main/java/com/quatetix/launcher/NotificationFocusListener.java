package com.quatetix.launcher;

import android.view.View;

/**
 * Focus of the notification box of the rearrangeable UI's top bar: it grows while focused.
 */
public class NotificationFocusListener implements View.OnFocusChangeListener {
    private final MainActivity activity;

    public NotificationFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        highlight(v, hasFocus);
    }

    /** Scales a top bar box up while it has the focus, and back when it loses it. */
    static void highlight(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
