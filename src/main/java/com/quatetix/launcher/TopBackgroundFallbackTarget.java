package com.quatetix.launcher;

/**
 * The top layout background of the rearrangeable UI; it behaves as TopBackgroundTarget.
 */
public class TopBackgroundFallbackTarget extends TopBackgroundTarget {

    public TopBackgroundFallbackTarget(MainActivity activity, boolean useDefaultLayout) {
        super(activity, useDefaultLayout);
    }
}
