package com.quatetix.launcher;

import android.app.Dialog;
import android.view.View;

/**
 * Move in the app options: closes them and starts rearrange mode, where the D-pad moves the
 * focused app (Back saves the row and ends it).
 */
public class MoveButtonClick implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public MoveButtonClick(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.newLauncherTopLayout.setVisibility(View.INVISIBLE);
        activity.bottomLayout.setVisibility(View.INVISIBLE);
        activity.rearrangeLayout.setVisibility(View.VISIBLE);
        activity.enterRearrangeMode();
        activity.rearrangeGrid.requestFocus();
    }
}
