/*
 * Consumes Back on both press and release. Only the release closes the dialog and gives the focus
 * to the rearrange grid.
 */
package com.quatetix.launcher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the add-apps dialog closes it and gives the focus back to the row.
 */
public class AddAppsDialogKeyListener implements DialogInterface.OnKeyListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public AddAppsDialogKeyListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting on ACTION_UP alone makes one press close the dialog once. Because true is also
        // returned for ACTION_DOWN, the dialog's own Back handling never sees the key.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (activity.rearrangeGrid != null) {
                activity.rearrangeGrid.requestFocus();
            }
        }
        return true;
    }
}
