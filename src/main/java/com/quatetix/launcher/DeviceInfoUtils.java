package com.quatetix.launcher;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Identifiers of this box; the first one names it to the Aurora server.
 */
public class DeviceInfoUtils {

    /** The Android id (the serial when there is none), then the serial. */
    public static String[] getDeviceIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        return new String[]{TextUtils.isEmpty(androidId) ? serial : androidId, serial};
    }
}
