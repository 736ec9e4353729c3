package com.quatetix.launcher;

import android.content.DialogInterface;
import android.view.View;

/**
 * When the quick settings dialog closes, the focus goes back to what opened it.
 */
public class QuickSettingsDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    public QuickSettingsDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        View opener = activity.useDefaultLayout ? activity.quickSetIcon : activity.quickSettingsLayout;
        if (opener != null) {
            opener.requestFocus();
        }
    }
}
