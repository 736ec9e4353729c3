/*
 * Schedules a one-shot wake-up alarm a day ahead that broadcasts alarm_action to AuroraReceiver.
 * Whoever handles that broadcast is expected to call handleAlarm again, which keeps the alarm
 * repeating. getInstance lazily creates a single shared instance under a class lock.
 */
package com.quatetix.launcher.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privatra.lib.util.DebugLog;

/**
 * Handles the launcher's alarm: each time it goes off, the next one is set a day later, as a
 * broadcast of alarm_action to AuroraReceiver.
 */
public class AlarmHelper {
    private static final String TAG = "AlarmHelper";
    private static AlarmHelper instance;

    public static synchronized AlarmHelper getInstance() {
        if (instance == null) {
            instance = new AlarmHelper();
        }
        return instance;
    }

    public void handleAlarm() {
        Context context = AppMain.getAppContext();
        // The next alarm is one day after now: the current time plus 86,400,000 ms.
        long nextTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        Intent intent = new Intent(context, AuroraReceiver.class);
        intent.setAction("alarm_action");
        // The request code is always 0 and the Intent is always the same, so each call gets the
        // same PendingIntent. Setting it again replaces the pending alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time. Since API 19, set is inexact, so
        // delivery may come somewhat later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
        DebugLog.log(TAG, "next alarm at " + nextTime);
    }
}
