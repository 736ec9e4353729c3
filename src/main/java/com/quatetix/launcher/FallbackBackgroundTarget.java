package com.quatetix.launcher;

/**
 * The window background of the rearrangeable UI; it behaves as BackgroundTarget.
 */
public class FallbackBackgroundTarget extends BackgroundTarget {

    public FallbackBackgroundTarget(MainActivity activity) {
        super(activity);
    }
}
