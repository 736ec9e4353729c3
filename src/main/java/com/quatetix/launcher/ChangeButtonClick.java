/*
 * Replaces one app of the rearrangeable row. onClick closes the options dialog and opens a second
 * one listing launcher apps that are neither this launcher nor already in the row, with this
 * object as the selection callback. onAppSelected writes the choice to the database at the item's
 * listPosition, reloads the whole row from there, redraws that one item and closes the dialog. The
 * position is fixed at construction and must still index rearrangeItems when the choice is made.
 */
package com.quatetix.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.RearrangeActivities.RearrangeItem;
import com.quatetix.launcher.adapters.OtherAppsAdapter;
import com.draradex.launcher.R;

import java.util.Iterator;
import java.util.List;

/**
 * Change in the app options: closes them and lists the apps not yet in the row; the chosen one
 * takes the place of the app at the position, in the row and in the database.
 */
public class ChangeButtonClick implements View.OnClickListener, OtherAppsAdapter.OnAppSelectListener {
    private final MainActivity activity;
    private final Dialog dialog;
    private final int position;
    /**
     * Set by onClick; onAppSelected needs onClick to have run first.
     */
    private Dialog appsDialog;

    public ChangeButtonClick(MainActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        appsDialog = new Dialog(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.add_apps_dialog_layout, null);
        appsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appsDialog.setContentView(layout);
        appsDialog.setCancelable(true);
        appsDialog.setOnKeyListener(new AddAppsDialogKeyListener(activity, appsDialog));
        appsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Sized to 90% of the screen each way, e.g. 1728 by 972 pixels on a 1920 by 1080 display.
        appsDialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9),
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.9));
        appsDialog.getWindow().setGravity(Gravity.CENTER);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> iterator = apps.iterator();
        while (iterator.hasNext()) {
            String packageName = iterator.next().activityInfo.packageName;
            // An app counts as in the row when it is this launcher or when its package matches any
            // row item's package; the |= keeps checking the rest after a match.
            boolean inRow = packageName.equals(activity.getPackageName());
            for (RearrangeItem item : activity.rearrangeItems) {
                inRow |= item.getPackageName().equals(packageName);
            }
            if (inRow) {
                // Removing through the iterator lets the list shrink while it is being walked
                // without a ConcurrentModificationException.
                iterator.remove();
            }
        }
        RecyclerView appsView = layout.findViewById(R.id.other_apps_recyclerView);
        appsView.setLayoutManager(new GridLayoutManager(activity, 5));
        appsView.setAdapter(new OtherAppsAdapter(activity, apps, this));
        appsDialog.show();
    }

    @Override
    public void onAppSelected(ResolveInfo app) {
        // The item's own listPosition, not the adapter index, keys the update, since the query
        // selects by that column.
        RearrangeItem item = activity.rearrangeItems.get(position);
        activity.roomDatabase.appDao().updateItem(item.getListPosition(), app.activityInfo.packageName,
                String.valueOf(app.loadLabel(activity.getPackageManager())));
        activity.rearrangeItems.clear();
        // Reloading from the database keeps the list in listPosition order and in step with the
        // stored row.
        activity.rearrangeItems.addAll(activity.roomDatabase.appDao().getAllItems());
        activity.rearrangeAdapter.notifyItemChanged(position);
        appsDialog.dismiss();
    }
}
