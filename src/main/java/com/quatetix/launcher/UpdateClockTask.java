/*
 * Writes the formatted current time into the activity's time text and keeps the string on the
 * activity. It reposts itself on a main-looper handler every second. Once the activity's
 * destroying flag is set, a run returns without reposting, which ends the loop.
 */
package com.quatetix.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * Shows the current time on the home screen, and runs again a second later.
 */
public class UpdateClockTask implements Runnable {
    private final MainActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateClockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroying) {
            return;
        }
        // A missing view or format skips only this update, and the task still reschedules itself.
        if (activity.timeText != null && activity.timeFormat != null) {
            activity.timeString = activity.timeFormat.format(Calendar.getInstance().getTime());
            activity.timeText.setText(activity.timeString);
        }
        // Removing pending posts first keeps one scheduled run, even when run() is also started
        // directly.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }
}
