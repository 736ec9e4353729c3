package com.quatetix.launcher.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that remembers the selected position, draws that child last, and sends focus back
 * to it when the list regains focus.
 */
public class MRecyclerView extends RecyclerView implements View.OnFocusChangeListener {
    private int selectedPosition = 0;

    public MRecyclerView(Context context) {
        this(context, null);
    }

    public MRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(true);
        setHasFixedSize(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // Swaps the selected child with the last one so the selected child is drawn on top
    @Override
    public int getChildDrawingOrder(int i, int i2) {
        // Index of the selected child among attached children. With selectedPosition 7 and first
        // visible 5, this is child 2. If 6 children are attached, step 5 draws child 2 and step 2
        // draws child 5.
        int firstVisiblePosition = selectedPosition - getFirstVisiblePosition();
        if (firstVisiblePosition < 0) {
            return i2;
        }
        int i3 = i - 1;
        if (i2 == i3) {
            // A selected child beyond the last attached index leaves the order unchanged.
            if (firstVisiblePosition <= i2) {
                return firstVisiblePosition;
            }
            return i2;
        } else if (i2 == firstVisiblePosition) {
            return i3;
        } else {
            return i2;
        }
    }

    public int getFirstVisiblePosition() {
        // Adapter position of the first attached child, or 0 when no children are attached.
        return getChildCount() == 0 ? 0 : getChildAdapterPosition(getChildAt(0));
    }

    public int getItemCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    @Override
    public void onChildAttachedToWindow(View view) {
        // Listeners already set on a child are never replaced.
        if (view.isFocusable() && view.getOnFocusChangeListener() == null) {
            view.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (view != null && view != this) {
            int f = getChildAdapterPosition(view);
            // The selected state mirrors focus so that selector backgrounds follow it.
            view.setSelected(z);
            if (z) {
                this.selectedPosition = f;
                OnItemListener onItemListener = this.itemListener;
                if (onItemListener != null) {
                    onItemListener.onItemFocused(this, view, f);
                }
            } else {
                OnItemListener onItemListener2 = this.itemListener;
                if (onItemListener2 != null) {
                    onItemListener2.onItemBlurred(this, view, f);
                }
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean z, int i, Rect rect) {
        // Children may take focus only while the list holds focus. Blocking them on focus loss
        // keeps later focus searches from landing inside the list.
        if (z) {
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        } else {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        super.onFocusChanged(z, i, rect);
    }

    @Override
    public boolean requestFocus(int i, Rect rect) {
        // Always returns false. When no child has focus, focus is moved to the last selected item.
        if (getFocusedChild() == null) {
            restoreSelectedFocus();
            return false;
        }
        return false;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.itemListener = onItemListener;
    }

    public void setSelection(int i) {
        if (getAdapter() != null && i >= 0 && i < getItemCount()) {
            // Only attached children can be focused, so a position scrolled off screen does
            // nothing. Position 7 with first visible 5 maps to child 2.
            View childAt = getChildAt(i - getFirstVisiblePosition());
            if (childAt != null) {
                if (!hasFocus()) {
                    // 130 is View.FOCUS_DOWN. Unblocking descendants first lets the child's
                    // requestFocus succeed.
                    onFocusChanged(true, 130, null);
                }
                childAt.requestFocus();
            }
        }
    }

    public void restoreSelectedFocus() {
        setSelection(this.selectedPosition);
    }

    private OnItemListener itemListener;

    public interface OnItemListener {
        void onItemBlurred(MRecyclerView mRecyclerView, View view, int i);

        void onItemFocused(MRecyclerView mRecyclerView, View view, int i);
    }
}
