/*
 * Writes the formatted current date into the activity's date text and keeps the string on the
 * activity. It then reposts itself on a main-looper handler every 20 seconds until the activity is
 * marked as destroying.
 */
package com.quatetix.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/**
 * Shows the current date on the home screen, and runs again 20 seconds later.
 */
public class RefreshClockTask implements Runnable {
    private final MainActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RefreshClockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returning here without reposting is what ends the 20-second loop.
        if (activity.destroying) {
            return;
        }
        if (activity.dateText != null && activity.dateFormat != null) {
            activity.dateString = activity.dateFormat.format(Calendar.getInstance().getTime());
            activity.dateText.setText(activity.dateString);
        }
        // Pending posts are removed first so only one run stays scheduled, even if run() is also
        // called directly while a post is waiting.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 20000);
    }
}
