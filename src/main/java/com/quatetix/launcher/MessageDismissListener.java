package com.quatetix.launcher;

import android.content.DialogInterface;

/**
 * Once the message dialog closes, the message counts as read: the notification icon goes off.
 */
public class MessageDismissListener implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    public MessageDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showNonNotificationIcon();
    }
}
