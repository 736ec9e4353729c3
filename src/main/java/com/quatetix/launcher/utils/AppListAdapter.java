/*
 * Adapter of the app row: it holds its own copy of the apps and adds one fixed plus tile after
 * them. Every view is inflated from the same layout, and binding chooses between the plus icon and
 * the app's installed icon. Clicks, long clicks and key-down events are forwarded to the
 * ItemEventListener along with the holder's current adapter position; a long click is reported as
 * onItemAction. attachTo and setAnimationEnabled can be called in either order, because each one
 * re-applies the item animator.
 */
package com.quatetix.launcher.utils;

import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.listeners.ItemEventListener;
import com.draradex.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the app row: one item per app, then the plus tile. Each item view carries its item
 * type as tag (1 app, 3 plus).
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ItemHolder> {
    private final List<AppObj> apps = new ArrayList<>();
    /**
     * One plusTile instance serves every bind, and it always sits at position apps.size().
     */
    private final AppObj plusTile = new AppObj("", "", AppObj.TYPE_PLUS);
    private boolean animationEnabled;
    private RecyclerView recyclerView;
    private ItemEventListener itemListener;

    /**
     * The apps are copied, so later changes to the caller's list show up only through setApps.
     */
    public AppListAdapter(List<AppObj> appObjs) {
        if (appObjs != null) {
            apps.addAll(appObjs);
        }
    }

    /** With animation off, the row changes without item animations. */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        applyAnimation();
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        applyAnimation();
    }

    private void applyAnimation() {
        if (recyclerView != null) {
            // A null item animator turns item animations off completely.
            recyclerView.setItemAnimator(animationEnabled ? new DefaultItemAnimator() : null);
        }
    }

    public void setOnAdapterItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    public void setApps(List<AppObj> appObjs) {
        apps.clear();
        if (appObjs != null) {
            apps.addAll(appObjs);
        }
        notifyDataSetChanged();
    }

    /** The AppObj at the position (the plus tile last), or null outside the row. */
    public Object getItem(int position) {
        if (position >= 0 && position < apps.size()) {
            return apps.get(position);
        }
        // With 3 apps, positions 0 to 2 return apps, 3 returns the plus tile, and 4 or -1 return
        // null.
        return position == apps.size() ? plusTile : null;
    }

    @Override
    public int getItemCount() {
        // The +1 is the plus tile, so an empty row still has one item.
        return apps.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast assumes a position inside the row; RecyclerView asks only for positions below
        // getItemCount.
        return ((AppObj) getItem(position)).getItemType();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_row_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        AppObj app = (AppObj) getItem(position);
        holder.itemView.setTag(app.getItemType());
        if (app.getItemType() == AppObj.TYPE_PLUS) {
            holder.icon.setImageResource(R.drawable.plus_icon);
            holder.name.setText("Add");
        } else {
            holder.name.setText(app.getAppName());
            try {
                PackageManager packageManager = holder.itemView.getContext().getPackageManager();
                // getApplicationIcon throws NameNotFoundException when the package is not
                // installed, and the placeholder is shown instead.
                holder.icon.setImageDrawable(packageManager.getApplicationIcon(app.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageResource(R.drawable.app_placeholder);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The position is read when the click happens, not when the view was bound, so
                    // it follows later moves. It is RecyclerView.NO_POSITION (-1) while the holder
                    // is being removed.
                    itemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemAction(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is forwarded, one call per press; auto-repeat also arrives as
                // ACTION_DOWN, so each repeat is forwarded too.
                if (itemListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    itemListener.onItemKey(v, holder.getAdapterPosition(), keyCode, event);
                }
                // Returning false lets the default key handling, such as focus movement and
                // centre-key clicks, still run.
                return false;
            }
        });
    }

    public void release() {
        itemListener = null;
        recyclerView = null;
        // The list is cleared without a notify call, so this is meant for teardown, not for a
        // visible update.
        apps.clear();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_item_icon);
            name = itemView.findViewById(R.id.app_item_name);
        }
    }
}
