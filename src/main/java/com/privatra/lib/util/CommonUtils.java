package com.privatra.lib.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Focus and app start helpers.
 */
public class CommonUtils {

    /**
     * Drops the selected state of the view and its children, so that no item of a list stays
     * highlighted once the focus leaves it.
     */
    public static void resetFocus(View view) {
        if (view != null) {
            view.setSelected(false);
        }
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    /**
     * Starts the package's launch activity (the TV one when there is no other). Returns false when
     * the package is not installed or has nothing to launch.
     */
    public static boolean startApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
