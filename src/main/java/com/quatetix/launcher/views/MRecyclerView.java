/*
 * A RecyclerView for key navigation that remembers the adapter position of its focused item and
 * hands focus back to that item when the list is entered again. Focusable children get the list as
 * their focus listener when attached. onFocusChange then records the position, marks the child
 * selected and reports it to the OnItemListener. Focus requests aimed at the list go through
 * restoreSelectedFocus and setSelection to the remembered child.
 */
package com.quatetix.launcher.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MRecyclerView extends RecyclerView implements View.OnFocusChangeListener {
    private int selectedPosition = 0;

    public MRecyclerView(Context context) {
        this(context, null);
    }

    public MRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Without this, getChildDrawingOrder would not be consulted.
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Swaps the selected child with the last one so the selected child is drawn on top
    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Example: with five children, first visible position 10 and selected position 12, the
        // index is 2. Drawing slot 2 then draws child 4 and slot 4 draws child 2, while the rest
        // stay in order. If the selected item is scrolled above the first child, the index is
        // negative and the order is unchanged.
        int selectedChildIndex = selectedPosition - getFirstVisiblePosition();
        if (selectedChildIndex < 0) {
            return drawingPosition;
        }
        int lastIndex = childCount - 1;
        if (drawingPosition == lastIndex) {
            if (selectedChildIndex <= drawingPosition) {
                return selectedChildIndex;
            }
            return drawingPosition;
        } else if (drawingPosition == selectedChildIndex) {
            return lastIndex;
        } else {
            return drawingPosition;
        }
    }

    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildAdapterPosition(getChildAt(0));
    }

    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onChildAttachedToWindow(View view) {
        // A child that already has its own focus listener keeps it and then does not report to
        // this list.
        if (view.isFocusable() && view.getOnFocusChangeListener() == null) {
            view.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view != null && view != this) {
            int position = getChildAdapterPosition(view);
            view.setSelected(hasFocus);
            if (hasFocus) {
                this.selectedPosition = position;
                if (itemListener != null) {
                    itemListener.onItemFocused(this, view, position);
                }
            } else {
                if (itemListener != null) {
                    itemListener.onItemBlurred(this, view, position);
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            // Children can take focus only after the list has passed through here with gainFocus
            // true; losing focus blocks them again.
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        } else {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // The list never takes focus itself: with no focused child, the remembered item is asked
        // for focus, and the result is false either way.
        if (getFocusedChild() == null) {
            restoreSelectedFocus();
            return false;
        }
        return false;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.itemListener = onItemListener;
    }

    public void setSelection(int position) {
        if (getAdapter() != null && position >= 0 && position < getItemCount()) {
            // The adapter position maps to a child index by subtracting the first visible
            // position; for example, position 8 with first visible 5 is child 3. An item that is
            // not laid out gives no child, and nothing happens.
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child != null) {
                if (!hasFocus()) {
                    // Unblocking descendants first lets the child's requestFocus succeed.
                    onFocusChanged(true, FOCUS_DOWN, null);
                }
                child.requestFocus();
            }
        }
    }

    public void restoreSelectedFocus() {
        setSelection(this.selectedPosition);
    }

    private OnItemListener itemListener;

    /**
     * Called from onFocusChange with the child's adapter position when the child gains or loses
     * focus.
     */
    public interface OnItemListener {
        void onItemBlurred(MRecyclerView recyclerView, View view, int position);

        void onItemFocused(MRecyclerView recyclerView, View view, int position);
    }
}
