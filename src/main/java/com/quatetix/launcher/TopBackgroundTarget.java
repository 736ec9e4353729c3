/*
 * Glide target for the background of the activity's top layout. A loaded drawable becomes the
 * background, and a cleared load sets the placeholder. A failed load sets a fixed drawable
 * resource chosen by the useDefaultLayout flag given at construction.
 */
package com.quatetix.launcher;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draradex.launcher.R;

/**
 * Puts the loaded image behind the home screen's top layout. When loading fails, the UI's own
 * background drawable is set directly.
 */
public class TopBackgroundTarget extends CustomTarget<Drawable> {
    final MainActivity activity;
    final boolean useDefaultLayout;

    public TopBackgroundTarget(MainActivity activity, boolean useDefaultLayout) {
        this.activity = activity;
        this.useDefaultLayout = useDefaultLayout;
    }

    private RelativeLayout topLayout() {
        // The layout is looked up on first use and cached on the activity, so a callback that
        // arrives before topLayout is assigned still reaches the view.
        if (activity.topLayout == null) {
            activity.topLayout = activity.findViewById(R.id.top_relative_layout);
        }
        return activity.topLayout;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        topLayout().setBackground(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        topLayout().setBackgroundResource(useDefaultLayout ? R.drawable.simple_back : R.drawable.new_launcher_bg1);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        topLayout().setBackground(placeholder);
    }
}
