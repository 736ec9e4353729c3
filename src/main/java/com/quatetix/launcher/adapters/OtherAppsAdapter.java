/*
 * Adapter over a list of ResolveInfo entries. Each item shows the entry's label and icon, loaded
 * through the activity's package manager on every bind. A click reads the holder's current adapter
 * position and passes that entry to the select listener given at construction. The list is held as
 * given, so changes to it must be followed by an adapter notify.
 */
package com.quatetix.launcher.adapters;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.MainActivity;
import com.draradex.launcher.R;

import java.util.List;

/**
 * Grid of the apps that can be added to the rearrangeable row; a click hands the app over.
 */
public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.OtherAppHolder> {

    /**
     * Receives the chosen entry itself, taken from the adapter's list at click time.
     */
    public interface OnAppSelectListener {
        void onAppSelected(ResolveInfo app);
    }

    private final MainActivity activity;
    private final List<ResolveInfo> apps;
    private final OnAppSelectListener selectListener;

    public OtherAppsAdapter(MainActivity activity, List<ResolveInfo> apps, OnAppSelectListener selectListener) {
        this.activity = activity;
        this.apps = apps;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public OtherAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.grid_app_item, parent, false);
        return new OtherAppHolder(view);
    }

    @Override
    public void onBindViewHolder(final OtherAppHolder holder, int position) {
        ResolveInfo app = apps.get(position);
        PackageManager packageManager = activity.getPackageManager();
        // Label and icon are loaded again on each bind, since nothing here caches them.
        holder.name.setText(app.loadLabel(packageManager));
        holder.icon.setImageDrawable(app.loadIcon(packageManager));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured at bind, so a
                // recycled or moved holder selects the entry it now shows. NO_POSITION, which
                // marks an item leaving the layout, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    selectListener.onAppSelected(apps.get(adapterPosition));
                }
            }
        });
    }

    static class OtherAppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        OtherAppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_item_icon);
            name = itemView.findViewById(R.id.grid_item_name);
        }
    }
}
