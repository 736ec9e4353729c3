package com.quatetix.launcher;

import androidx.recyclerview.widget.RecyclerView;

import app.image.glide.GlideApp;

/**
 * Pauses image loading while the app row scrolls and resumes it when the row stops.
 */
public class ScrollStateListener extends RecyclerView.OnScrollListener {
    private final MainActivity activity;

    public ScrollStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (activity.isDestroyed()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            GlideApp.with(activity).resumeRequests();
        } else {
            GlideApp.with(activity).pauseRequests();
        }
    }
}
