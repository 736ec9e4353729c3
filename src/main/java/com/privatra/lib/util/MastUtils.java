package com.privatra.lib.util;

import android.content.Context;
import android.view.View;

import java.io.File;

/**
 * Storage and focus helpers.
 */
public class MastUtils {

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Makes the view focusable (also in touch mode when asked) and gives it the focus.
     */
    public static boolean focusView(View view, boolean inTouchMode) {
        if (view == null) {
            return false;
        }
        view.setFocusable(true);
        if (inTouchMode) {
            view.setFocusableInTouchMode(true);
        }
        return view.requestFocus();
    }
}
