/*
 * A leanback horizontal grid whose items can be reordered with the direction keys while rearrange
 * mode is on. Each move goes through the adapter, which must be a RearrangeAdapter, and takes the
 * item one cell in the pressed direction. Items are counted column by column, so with numRows rows
 * a step right or left changes the position by numRows and a step up or down changes it by one.
 * canMoveInDirection keeps each move inside the grid, and setNumRows keeps numRows equal to the
 * grid's row count.
 */
package com.quatetix.launcher.RearrangeActivities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import java.util.Objects;

public class RearrangeLiveTvCat extends HorizontalGridView {
    private boolean reArrangeMode = false;
    /**
     * Rows per column used for the position arithmetic. It stays 1 until setNumRows is called, and
     * with 1, up and down are never allowed because every position modulo 1 is 0.
     */
    private int numRows = 1;

    public RearrangeLiveTvCat(Context context) {
        super(context);
    }

    public RearrangeLiveTvCat(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RearrangeLiveTvCat(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(View focused, int direction) {

        // In rearrange mode focus stays on the item and the item itself is moved
        if (focused.hasFocus() && reArrangeMode) {
            return swapItemsIfNeeded(focused, direction);
        } else {
            return super.focusSearch(focused, direction);
        }
    }

    /**
     * Always returns the focused view, even at an edge or while an animation runs, so in rearrange
     * mode focus never leaves the item.
     */
    private View swapItemsIfNeeded(View focused, int direction) {
        int currentItemFocused = getChildAdapterPosition(focused);
        // Ignore key presses while a previous move is still animating
        if(!getItemAnimator().isRunning()){
            getItemAnimator().setMoveDuration(200L);
            if(canMoveInDirection(currentItemFocused, direction)) {
                switch (direction) {
                    case FOCUS_RIGHT:
                        Log.d("RearrangeLiveTvCat", "swapItemsIfNeeded: F RIGHT");
                        swapItems(currentItemFocused, currentItemFocused + numRows);
                        break;
                    case FOCUS_LEFT:
                        Log.d("RearrangeLiveTvCat", "swapItemsIfNeeded: F LEFT");
                        swapItems(currentItemFocused, currentItemFocused - numRows);
                        break;
                    case FOCUS_UP:
                        Log.d("RearrangeLiveTvCat", "swapItemsIfNeeded: F UP");
                        swapItems(currentItemFocused, currentItemFocused - 1);
                        break;
                    case FOCUS_DOWN:
                        Log.d("RearrangeLiveTvCat", "swapItemsIfNeeded: F DOWN");
                        swapItems(currentItemFocused, currentItemFocused + 1);
                        break;
                }

            }
        }
        return focused;
    }

    private boolean canMoveInDirection(int currentItemFocused, int direction)
    {
        switch (direction) {
            case FOCUS_RIGHT:
                // Example with numRows 2 and 7 items: position 4 can go right to 6, but position 5
                // cannot, since 7 is past the last index 6.
                return currentItemFocused + numRows <= getAdapter().getItemCount() - 1;
            case FOCUS_LEFT:
                return currentItemFocused - numRows >= 0;
            case FOCUS_UP:
                // The remainder is the row inside a column, and row 0 has nothing above it. Down
                // also needs a next item, so the last item of a short final column stays put.
                return currentItemFocused % numRows > 0;
            case FOCUS_DOWN:
                return currentItemFocused % numRows < numRows - 1 && currentItemFocused < getAdapter().getItemCount() - 1;
        }

        // Any other direction, such as forward or backward, moves nothing.
        return false;
    }

    private void swapItems(int currentItemFocused, int nextItemFocused) {
        ((RearrangeAdapter) Objects.requireNonNull(getAdapter())).moveItem(currentItemFocused, nextItemFocused);
    }

    /**
     * The value is stored here for canMoveInDirection and handed to the grid, which lays out that
     * many rows.
     */
    @Override
    public void setNumRows(int numRows) {
        super.setNumRows(numRows);
        this.numRows = numRows;
    }

    public boolean isReArrangeMode() {
        return reArrangeMode;
    }

    public void setReArrangeMode(boolean reArrangeMode) {
        this.reArrangeMode = reArrangeMode;
    }
}
