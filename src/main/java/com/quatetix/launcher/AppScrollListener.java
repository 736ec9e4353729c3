package com.quatetix.launcher;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that MainActivity keeps in a field; it is added to no list.
 */
public class AppScrollListener extends RecyclerView.OnScrollListener {
    private final MainActivity activity;

    public AppScrollListener(MainActivity activity) {
        this.activity = activity;
    }
}
