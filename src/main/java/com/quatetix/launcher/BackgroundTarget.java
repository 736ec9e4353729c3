/*
 * Glide target that sets a loaded drawable as the activity window's background. When the request
 * is cleared it puts the placeholder there instead, so the window no longer shows a drawable Glide
 * may recycle.
 */
package com.quatetix.launcher;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded image behind the whole window.
 */
public class BackgroundTarget extends CustomTarget<Drawable> {
    final MainActivity activity;

    public BackgroundTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        activity.getWindow().setBackgroundDrawable(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        activity.getWindow().setBackgroundDrawable(placeholder);
    }
}
