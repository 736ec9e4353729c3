package com.quatetix.launcher.constants;

import android.view.KeyEvent;

/**
 * Values shared by the Aurora launcher's screens.
 */
public class AppConstants {
    /** The launcher's version name, read from the package at start. */
    public static String versionName = "";
    /** The remote's second menu key: it cycles the shadow theme and fetches the config. */
    public static int keyCodeMenuAlt = KeyEvent.KEYCODE_TV_MEDIA_CONTEXT_MENU;
    /** Where the APK of com.sols.opti is downloaded from when it is not installed. */
    public static String installApkUrl = "https://api.aurora.example/apk/com.sols.opti.apk";
    /** Status JSON of a box; the device id is appended. */
    public static String statusUrlPrefix = "https://api.aurora.example/status/";
    /** Remote config JSON of a box (software update); the device id is appended. */
    public static String configUrlPrefix = "https://api.aurora.example/remote-config/";
    /** True while the rearrangeable row moves its focused item instead of the focus. */
    public static boolean rearrangeMode = false;
    /** The row position that was selected when rearrange mode began. */
    public static int rearrangeSelectedPosition = 0;
}
