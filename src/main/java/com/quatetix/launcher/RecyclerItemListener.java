/*
 * Reacts to the app row's focus callbacks. The focused item's position is recorded in the
 * activity's selectedIndex, and the view is scaled over 150 ms with the activity's up property
 * holders. The blurred view animates back with the down holders.
 */
package com.quatetix.launcher;

import android.animation.ObjectAnimator;
import android.view.View;

import com.quatetix.launcher.views.MRecyclerView;

/**
 * Enlarges the focused item of the app row and shrinks it back when it loses the focus.
 */
public class RecyclerItemListener implements MRecyclerView.OnItemListener {
    private final MainActivity activity;

    public RecyclerItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocused(MRecyclerView recyclerView, View view, int position) {
        // selectedIndex is updated only on focus, and blurring leaves it unchanged.
        activity.selectedIndex = position;
        ObjectAnimator.ofPropertyValuesHolder(view, activity.scaleXUp, activity.scaleYUp).setDuration(150).start();
    }

    @Override
    public void onItemBlurred(MRecyclerView recyclerView, View view, int position) {
        ObjectAnimator.ofPropertyValuesHolder(view, activity.scaleXDown, activity.scaleYDown).setDuration(150).start();
    }
}
