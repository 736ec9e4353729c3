package com.privatra.lib.util;

import android.util.Log;

/**
 * Debug logging shared by the launchers.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
