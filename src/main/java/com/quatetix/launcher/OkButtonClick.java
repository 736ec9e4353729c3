/*
 * Dismisses the dialog it was built with. Dismissing takes the dialog's normal path, so a dismiss
 * listener set on that dialog runs as well.
 */
package com.quatetix.launcher;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the message dialog: closes it.
 */
public class OkButtonClick implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public OkButtonClick(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
