package com.quatetix.launcher;

/**
 * The intro's time is up: the video stops and the home screen is set up, unless that happened
 * already.
 */
public class IntroTimeoutTask implements Runnable {
    private final MainActivity activity;

    public IntroTimeoutTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.launcherReady && !activity.isDestroyed()) {
            activity.stopVideoPlayback();
        }
    }
}
