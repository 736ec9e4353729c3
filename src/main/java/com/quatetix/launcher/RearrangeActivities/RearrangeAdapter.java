/*
 * Binds the rearrangeable row's items to views. The plus entry gets the plus drawable and an Add
 * label. Any other item gets its stored app name and the installed app's icon, or a placeholder
 * when the package is not found. moveItem swaps two entries both in the list and in their
 * listPosition keys, so the in-memory order and the stored keys stay matched.
 */
package com.quatetix.launcher.RearrangeActivities;

import android.content.pm.PackageManager;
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
 * Adapter of the rearrangeable row. It shows the list it is given (not a copy), so the
 * activity's changes to that list show after a notify.
 */
public class RearrangeAdapter extends RecyclerView.Adapter<RearrangeAdapter.RearrangeHolder> {
    private final MainActivity activity;
    private final List<RearrangeItem> items;

    public RearrangeAdapter(MainActivity activity, List<RearrangeItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Swaps the items at the two positions. Each position keeps its list position, so saving the
     * row stores the new order.
     */
    public void moveItem(int fromPosition, int toPosition) {
        // Out-of-range positions are ignored, RecyclerView.NO_POSITION (-1) included, so callers
        // need not check them first.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return;
        }
        RearrangeItem fromItem = items.get(fromPosition);
        RearrangeItem toItem = items.get(toPosition);
        // Example: items at indexes 0 and 2 with keys 5 and 9 trade both places and keys. Index 0
        // then holds the former index-2 item with key 5, and index 2 holds the other item with key
        // 9. Each slot keeps its key while its item changes.
        int fromListPosition = fromItem.getListPosition();
        fromItem.setListPosition(toItem.getListPosition());
        toItem.setListPosition(fromListPosition);
        items.set(fromPosition, toItem);
        items.set(toPosition, fromItem);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RearrangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rearrange_item, parent, false);
        return new RearrangeHolder(view);
    }

    @Override
    public void onBindViewHolder(RearrangeHolder holder, int position) {
        RearrangeItem item = items.get(position);
        // The sentinel package name marks the plus tile. It is handled before the package lookup
        // and returns early.
        if (item.getPackageName().equals("com.plus.icon")) {
            holder.icon.setImageResource(R.drawable.plus_icon);
            holder.name.setText("Add");
            return;
        }
        holder.name.setText(item.getAppName());
        try {
            // getApplicationIcon throws NameNotFoundException when the stored package is not
            // installed, and the placeholder image covers that case.
            holder.icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.app_placeholder);
        }
    }

    static class RearrangeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        RearrangeHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.rearrange_item_icon);
            name = itemView.findViewById(R.id.rearrange_item_name);
        }
    }
}
