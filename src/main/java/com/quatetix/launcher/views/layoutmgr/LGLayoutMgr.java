/*
 * Lays out RecyclerView items in one horizontal, bottom-aligned row and scrolls it.
 * onLayoutChildren measures every item, stores its frame in content coordinates in itemRects, and
 * fixes contentWidth. layoutItems then re-adds every item at its frame shifted left by
 * scrollOffset. scrollHorizontallyBy clamps the requested distance, lays out at the current
 * offset, shifts the children, and only then advances scrollOffset, so the shared itemRects must
 * be filled by a full layout before scrolling.
 */
package com.quatetix.launcher.views.layoutmgr;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetix.launcher.utils.AppMain;
import com.draradex.launcher.R;

/**
 * 横向滑动布局管理器
 */
public class LGLayoutMgr extends RecyclerView.LayoutManager {
    /**
     * 滚动值
     */
    private int scrollOffset;
    /**
     * 内容宽度
     */
    private int contentWidth;
    /**
     * item总数
     */
    private int itemCount;
    /**
     * item位置集合
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * 标志位集合
     */
    private SparseBooleanArray layoutFlags = new SparseBooleanArray();
    /**
     * 分类item之后第一个item的偏移量
     */
    private int firstOffset = (int) AppMain.getAppResources().getDimension(R.dimen.kind_img_first_offset);
    /**
     * item之间view重叠的偏移量
     */
    private int itemOverlap = (int) AppMain.getAppResources().getDimension(R.dimen.kind_img_offset);
    /**
     * 分类item的视图宽度
     */
    private int kindItemWidth = (int) AppMain.getAppResources().getDimension(R.dimen.kind_item_v_w);


    /**
     * 可用宽度
     */
    private int availableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 可用高度
     */
    private int availableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Needs a frame in itemRects for every position below getItemCount(), which onLayoutChildren
     * supplies; a missing one would make rect null at the layoutDecorated call.
     */
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //跳过preLayout
        if (state.isPreLayout()) {
            return;
        }

        //当前scroll offset状态下的显示区域
        final Rect displayRect = new Rect(scrollOffset, 0, scrollOffset + availableWidth(), availableHeight());
        Rect childRect = new Rect();
        //将滑出屏幕的Items回收到Cache中
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            childRect.left = getDecoratedLeft(child);
            childRect.top = getDecoratedTop(child);
            childRect.right = getDecoratedRight(child);
            childRect.bottom = getDecoratedBottom(child);

            //如果Item没有在显示区域，就说明需要回收
            if (!Rect.intersects(displayRect, childRect)) {
                //移除并回收掉滑出屏幕的View
                removeAndRecycleView(child, recycler);
            }
        }

        // After the off-screen views are recycled, the rest are scrapped too, because the loop
        // below re-adds every position from 0 to itemCount-1, visible or not.
        detachAndScrapAttachedViews(recycler);

        itemCount = getItemCount();
        //重新布局所有子View
        for (int i = 0; i < itemCount; i++) {
            View scrap = recycler.getViewForPosition(i);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);

            Rect rect = itemRects.get(i);

            // Frames are in content coordinates, so subtracting scrollOffset places them on
            // screen; at offset 300, a frame starting at 240 lands at -60.
            layoutDecorated(scrap,
                    rect.left - scrollOffset,
                    rect.top,
                    rect.right - scrollOffset,
                    rect.bottom);

            layoutFlags.put(i, true);//标记为已布局
        }
    }

    /**
     * 允许水平滑动
     */
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /**
     * 水平方向滚动
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //移除所有的view，重新布局
        detachAndScrapAttachedViews(recycler);
        //实际要滑动的距离
        int travel = dx;
        //如果滑动到最左边
        if (scrollOffset + dx < 0) {
            travel = -scrollOffset;
        } else if (scrollOffset + dx > contentWidth - availableWidth()) {//如果滑动到最右边
            // Example: contentWidth 1000, available width 400, scrollOffset 550, dx 100 gives 650,
            // which exceeds 600, so travel is 50 and scrollOffset ends at 600; contentWidth is
            // never below the available width, so this limit is never negative.
            travel = contentWidth - availableWidth() - scrollOffset;
        }
        //重新布局: at the current offset, before it takes the travel
        layoutItems(recycler, state);
        //将子View水平方向偏移-travel
        offsetChildrenHorizontal(-travel);
        // The offset advances only after layoutItems used the old value, so the shift by -travel
        // supplies the movement exactly once.
        scrollOffset += travel;
        return travel;
    }

    /**
     * 默认布局参数：宽高均为WRAP_CONTENT
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        itemCount = state.getItemCount();
        if (itemCount <= 0) {
            // With no items, every attached view is recycled, and the stored frames and offsets
            // are left untouched.
            removeAndRecycleAllViews(recycler);
            return;
        }

        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        //在layout之前，将所有的子View先Detach掉
        detachAndScrapAttachedViews(recycler);

        contentWidth = 0;
        int height = getHeight();
        int left = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int itemWidth = getDecoratedMeasuredWidth(child);
            int itemHeight = getDecoratedMeasuredHeight(child);

            Rect frame = itemRects.get(i);
            if (frame == null) {
                frame = new Rect();
                itemRects.put(i, frame);
            }

            // An item whose measured width equals kindItemWidth is treated as a category item and
            // starts at the running left. The next item then starts firstOffset after its right edge.
            if (itemWidth == kindItemWidth) {   //分类
                // Example with kindItemWidth 200, firstOffset 40, itemOverlap 20 and height 300: a
                // 200x250 category item gets frame (0,50,200,300) and left becomes 240; a
                // following 150-wide item spans 240 to 390, and the next starts at 370,
                // overlapping by 20.
                frame.set(left, height - itemHeight, left + itemWidth, height);
                left = frame.right + firstOffset;
                contentWidth = frame.right;
            } else {
                frame.set(left, height - itemHeight, left + itemWidth, height);
                left = frame.right - itemOverlap;
                // The content ends at the last item's right edge, overlaps and offsets included.
                contentWidth = frame.right;
            }
            // layoutFlags records false for a freshly computed frame; layoutItems sets it true
            // once that position is laid out.
            layoutFlags.put(i, false);
        }

        //如果所有子View的宽度和没有填满RecyclerView的可用宽度，
        //则将宽度设置为RecyclerView的可用宽度
        contentWidth = Math.max(contentWidth, availableWidth());

        layoutItems(recycler, state);
    }
}
