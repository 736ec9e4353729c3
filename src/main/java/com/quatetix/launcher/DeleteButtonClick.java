/*
 * Deletes the row item at the given position, first from the database and then from the in-memory
 * list. It then tells the adapter and closes the options dialog.
 */
package com.quatetix.launcher;

import android.app.Dialog;
import android.view.View;

import com.quatetix.launcher.RearrangeActivities.RearrangeItem;

/**
 * Delete in the app options: removes the app at the position from the row and from the database.
 */
public class DeleteButtonClick implements View.OnClickListener {
    private final MainActivity activity;
    private final int position;
    private final Dialog dialog;

    public DeleteButtonClick(MainActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RearrangeItem item = activity.rearrangeItems.get(position);
        activity.roomDatabase.appDao().delete(item);
        activity.rearrangeItems.remove(position);
        activity.rearrangeAdapter.notifyItemRemoved(position);
        // Items after the removed one move down by one, so items from the removed index on are
        // rebound with their new positions.
        activity.rearrangeAdapter.notifyItemRangeChanged(position, activity.rearrangeItems.size());
        dialog.dismiss();
    }
}
