/*
 * Attaches one helper to a RecyclerView's children. It turns their clicks, long clicks and
 * centre/enter key events into callbacks that carry the adapter position. with() stores the helper
 * as a view tag, so repeated calls return the same instance, and each setter replaces the previous
 * listener. Children get the helper as their listeners when they attach and lose them when they
 * detach, and children already attached when with() first runs are wired at once. The
 * keyLongPressed flag is shared by all children and records whether the current key press has
 * already become a drag.
 */
package com.quatetix.launcher.RearrangeActivities;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draradex.launcher.R;

/**
 * Hands the clicks (touch, or the centre/enter key) and long presses (drag) of a grid's items to
 * the listeners set here. with() gives each grid one helper.
 */
public class RearrangeHelper implements RecyclerView.OnChildAttachStateChangeListener,
        View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {

    /**
     * Returns whether the drag was handled, and that result becomes the long-click result.
     */
    public interface OnItemDragListener {
        boolean onItemDrag(View view, int position, ViewGroup parent);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ViewGroup parent);
    }

    private final RecyclerView recyclerView;
    private OnItemDragListener dragListener;
    private OnItemClickListener clickListener;
    /**
     * Set on the first repeated key-down of a press, so that the key-up which follows does not
     * also click.
     */
    private boolean keyLongPressed;

    private RearrangeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RearrangeHelper with(RecyclerView recyclerView) {
        // The tag lookup makes with() return the existing helper on later calls instead of adding
        // a second attach listener.
        Object tag = recyclerView.getTag(R.id.rearrange_helper);
        if (tag instanceof RearrangeHelper) {
            return (RearrangeHelper) tag;
        }
        RearrangeHelper helper = new RearrangeHelper(recyclerView);
        recyclerView.setTag(R.id.rearrange_helper, helper);
        recyclerView.addOnChildAttachStateChangeListener(helper);
        // Children attached before the helper existed get no attach callback, so they are wired
        // here by hand.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            helper.onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
        return helper;
    }

    public RearrangeHelper setDragListener(OnItemDragListener listener) {
        dragListener = listener;
        return this;
    }

    public RearrangeHelper setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setOnKeyListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setOnKeyListener(null);
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition gives NO_POSITION for a view that is being removed or is not yet
        // bound, and such clicks are dropped.
        int position = recyclerView.getChildAdapterPosition(view);
        if (clickListener != null && position != RecyclerView.NO_POSITION) {
            clickListener.onItemClick(view, position, recyclerView);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // The long click counts as consumed only when a drag listener is set, the position is
        // valid and the listener reports it handled.
        return dragListener != null && position != RecyclerView.NO_POSITION
                && dragListener.onItemDrag(view, position, recyclerView);
    }

    /** Centre/enter: a short press clicks, a held press (key repeat) drags. */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: holding centre sends key-downs with repeat counts 0, 1, 2 and so on. Count
            // 0 clears the flag, count 1 fires the drag once, later repeats do nothing, and the
            // key-up then skips the click.
            if (event.getRepeatCount() == 0) {
                keyLongPressed = false;
            } else if (!keyLongPressed) {
                keyLongPressed = true;
                onLongClick(view);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (!keyLongPressed) {
                onClick(view);
            }
            keyLongPressed = false;
        }
        // Every centre/enter event is consumed, so the view's own key handling does not also
        // perform a click for these keys.
        return true;
    }
}
