package com.quatetix.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad on the connection icon, the rightmost of the top icons (brightness, notification, quick
 * settings, connection): left to the quick settings icon, down to the app row.
 */
public class ConnectionKeyListener implements View.OnKeyListener {
    private final MainActivity activity;

    public ConnectionKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return moveFocus(activity, activity.quickSetIcon, null, keyCode, event);
    }

    /**
     * Left and right go to the given neighbour icon (none: the key is only consumed), down goes
     * back to the app row's selected item. Other keys are left to the view.
     */
    static boolean moveFocus(MainActivity activity, View left, View right, int keyCode, KeyEvent event) {
        View target;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                target = left;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                target = right;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN && activity.appRecyclerView != null) {
                    activity.appRecyclerView.restoreSelectedFocus();
                }
                return true;
            default:
                return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && target != null) {
            target.setFocusable(true);
            target.requestFocus();
        }
        return true;
    }
}
