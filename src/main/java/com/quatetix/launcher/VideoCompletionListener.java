package com.quatetix.launcher;

import android.media.MediaPlayer;

/**
 * The intro video ended: the home screen is set up, unless that happened already.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MainActivity activity;

    public VideoCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!activity.launcherReady) {
            activity.stopVideoPlayback();
        }
    }
}
