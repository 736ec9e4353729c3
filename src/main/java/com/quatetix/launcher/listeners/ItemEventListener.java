package com.quatetix.launcher.listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * Events of an item of the app row.
 */
public interface ItemEventListener {
    void onItemKey(View view, int position, int keyCode, KeyEvent event);

    void onItemClick(View view, int position);

    void onItemAction(View view, int position);
}
