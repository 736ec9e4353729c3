/*
 * Handles a pick in the add-apps dialog. It removes the plus icon, stores the picked app and then
 * a new plus entry, and reloads the activity's row list from the database. It then refreshes the
 * row adapter and closes the dialog. The app is inserted before the plus entry, so its generated
 * key is assigned first.
 */
package com.quatetix.launcher;

import android.app.Dialog;
import android.content.pm.ResolveInfo;

import com.quatetix.launcher.RearrangeActivities.RearrangeItem;
import com.quatetix.launcher.adapters.OtherAppsAdapter;

import java.util.Arrays;

/**
 * The app chosen in the add-apps dialog goes into the rearrangeable row, before the plus icon,
 * and is stored.
 */
public class OtherAppSelectListener implements OtherAppsAdapter.OnAppSelectListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public OtherAppSelectListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAppSelected(ResolveInfo app) {
        // loadLabel returns a CharSequence, so the label is turned into a String for the stored
        // item.
        String appName = String.valueOf(app.loadLabel(activity.getPackageManager()));
        activity.removePlusIcon();
        activity.roomDatabase.appDao().insertAll(Arrays.asList(
                new RearrangeItem(app.activityInfo.packageName, appName),
                new RearrangeItem("com.plus.icon", "")));
        // The list is refilled in place instead of being reassigned, so an adapter that holds this
        // list object sees the reloaded rows after the notify.
        activity.rearrangeItems.clear();
        activity.rearrangeItems.addAll(activity.roomDatabase.appDao().getAllItems());
        activity.rearrangeAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
