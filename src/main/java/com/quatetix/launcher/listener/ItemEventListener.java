package com.quatetix.launcher.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * Events of an item of the PlusDialog grid.
 */
public interface ItemEventListener {
    void onItemFocused(View view, int position);

    void onItemClick(View view, int position);

    void onItemKey(View view, int position, int keyCode, KeyEvent event);
}
