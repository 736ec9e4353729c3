/*
 * Adapter for an app grid whose data is a SparseArray read by position. Focus gains, clicks and
 * key-downs on each item go to one ItemEventListener, together with the holder's current adapter
 * position. setApps replaces the data and, after the next layout pass, focuses the first item.
 * release drops the listener, the RecyclerView and the data.
 */
package com.quatetix.launcher.adapter;

import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.datas.AppObj;
import com.quatetix.launcher.listener.ItemEventListener;
import com.draradex.launcher.R;

/**
 * Grid of the PlusDialog: the installed apps, keyed by their index. Each item view is a
 * ViewGroup whose first child is the icon.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.GridHolder> {
    /**
     * Keys are read as positions: getItemCount uses size() and binding calls get(position), so
     * entries are expected at keys 0 to size-1.
     */
    private SparseArray<AppObj> apps = new SparseArray<>();
    private RecyclerView recyclerView;
    private ItemEventListener itemListener;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnAdapterItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    /** Shows the apps and gives the first one the focus. */
    public void setApps(SparseArray<AppObj> appArray) {
        // A null array is stored as an empty one, so later size() and get() calls never see null.
        apps = appArray != null ? appArray : new SparseArray<AppObj>();
        notifyDataSetChanged();
        final RecyclerView grid = recyclerView;
        if (grid != null) {
            // The focus request is posted because holders for the new data exist only after the
            // layout that notifyDataSetChanged schedules. If position 0 is still not laid out
            // then, no focus is requested.
            grid.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
                    if (first != null) {
                        first.itemView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * SparseArray.get returns null when no app is stored under that key.
     */
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_app_item, parent, false);
        return new GridHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridHolder holder, int position) {
        AppObj app = apps.get(position);
        holder.name.setText(app.getAppName());
        try {
            PackageManager packageManager = holder.itemView.getContext().getPackageManager();
            holder.icon.setImageDrawable(packageManager.getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageResource(R.drawable.app_placeholder);
        }
        // The listeners are set on every bind and capture the holder, not the position.
        // getAdapterPosition therefore gives the item's position when the event fires, which can
        // be NO_POSITION while the item is being removed.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported, and losing focus is ignored.
                if (hasFocus && itemListener != null) {
                    itemListener.onItemFocused(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-downs are forwarded. Returning false still lets the view and its
                // parents handle the key, for example to move focus.
                if (itemListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    itemListener.onItemKey(v, holder.getAdapterPosition(), keyCode, event);
                }
                return false;
            }
        });
    }

    /**
     * Clears the references the adapter holds. Afterwards item events are dropped, and setApps
     * requests no focus until setRecyclerView is called again.
     */
    public void release() {
        itemListener = null;
        recyclerView = null;
        apps = new SparseArray<>();
    }

    static class GridHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GridHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_item_icon);
            name = itemView.findViewById(R.id.grid_item_name);
        }
    }
}
