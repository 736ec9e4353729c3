package com.quatetix.launcher;

import android.view.View;

/**
 * Focus of the brightness box of the rearrangeable UI's top bar: it grows while focused.
 */
public class BrightnessFocusListener implements View.OnFocusChangeListener {
    private final MainActivity activity;

    public BrightnessFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        NotificationFocusListener.highlight(v, hasFocus);
    }
}
