// Stand-in for the pager-layoutmanager grid layout manager, written from the app's calls; not the library's code.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns that fill the RecyclerView, pages side by side (the
 * paging direction the app asks for). Within a page items go row by row. The RecyclerView scrolls
 * by pages (with PagerGridSnapHelper), and the PageListener hears the page count and the selected
 * page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int mRows;
    private final int mColumns;
    private final int mOnePageSize;
    /** How far the pages are scrolled to the left, in pixels. */
    private int mOffset;
    private int mLastPageCount = -1;
    private int mLastPageIndex = -1;
    private boolean mChangeSelectInScrolling = true;
    private PageListener mPageListener;
    private RecyclerView mRecyclerView;

    /**
     * @param orientation the paging direction; the app passes 1, pages side by side
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOnePageSize = rows * columns;
    }

    /** With true, the selected page follows the scroll; with false, it is updated when the scroll stops. */
    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        mChangeSelectInScrolling = changeSelectInScrolling;
    }

    /** Sets the paging direction; the app passes 1, pages side by side, the way they are laid out. */
    public void setOrientationType(int orientation) {
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    /** Scrolls smoothly to the previous page; does nothing before the manager is on a RecyclerView. */
    public void smoothPrePage() {
        smoothScrollToPage(nearestPage() - 1);
    }

    /** Scrolls smoothly to the next page; does nothing before the manager is on a RecyclerView. */
    public void smoothNextPage() {
        smoothScrollToPage(nearestPage() + 1);
    }

    private void smoothScrollToPage(int page) {
        int pageCount = pageCount(getItemCount());
        if (mRecyclerView == null || pageCount == 0) {
            return;
        }
        RecyclerView.SmoothScroller scroller = createScroller();
        scroller.setTargetPosition(Math.max(0, Math.min(page, pageCount - 1)) * mOnePageSize);
        startSmoothScroll(scroller);
    }

    // ---- geometry ----

    /** The width of a page. */
    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageCount(int itemCount) {
        return (itemCount + mOnePageSize - 1) / mOnePageSize;
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, (pageCount(itemCount) - 1) * usableWidth());
    }

    private int pageOf(int position) {
        return position / mOnePageSize;
    }

    /** The page whose start is closest to the current scroll position. */
    private int nearestPage() {
        int pageWidth = usableWidth();
        return pageWidth > 0 ? (mOffset + pageWidth / 2) / pageWidth : 0;
    }

    /** Where the item sits in the unscrolled content, relative to the padding. */
    private Rect itemRect(int position) {
        int itemWidth = usableWidth() / mColumns;
        int itemHeight = usableHeight() / mRows;
        int indexInPage = position % mOnePageSize;
        int left = pageOf(position) * usableWidth() + (indexInPage % mColumns) * itemWidth;
        int top = (indexInPage / mColumns) * itemHeight;
        return new Rect(left, top, left + itemWidth, top + itemHeight);
    }

    /** Scroll needed to bring the start of position's page to the start of the RecyclerView. */
    int[] distanceToPageStart(int position) {
        return new int[]{pageOf(position) * usableWidth() - mOffset, 0};
    }

    // ---- snapping ----

    /** A laid-out item of the nearest page (that page always shows at least one). */
    @Nullable
    View findSnapView() {
        int page = nearestPage();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (pageOf(getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    /** First item of the page a fling ends on: one page on in the fling's direction. */
    int findTargetSnapPosition(int velocityX, int velocityY) {
        int pageWidth = usableWidth();
        int pageCount = pageCount(getItemCount());
        if (pageCount == 0 || pageWidth <= 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = mOffset / pageWidth;
        if (velocityX > 0) {
            page++;
        }
        return Math.min(page, pageCount - 1) * mOnePageSize;
    }

    /**
     * A scroller that moves until the target item is laid out, then settles exactly on the start of
     * that item's page, at the speed set with PagerConfig.setMillisecondsPreInch.
     */
    @Nullable
    RecyclerView.SmoothScroller createScroller() {
        if (mRecyclerView == null) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int dx = distanceToPageStart(getPosition(targetView))[0];
                int time = calculateTimeForDeceleration(Math.abs(dx));
                if (time > 0) {
                    action.update(dx, 0, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                return PagerConfig.sMillisecondsPerInch / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(pageOf(targetPosition) * usableWidth() < mOffset ? -1 : 1, 0);
    }

    // ---- layout ----

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            updatePages(0);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        mOffset = Math.min(mOffset, maxOffset(itemCount));
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state);
        updatePages(itemCount);
    }

    /** Recycles the items that left the visible area and lays out the ones in it. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pageWidth = usableWidth();
        if (pageWidth <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        Rect visible = new Rect(mOffset, 0, mOffset + pageWidth, usableHeight());

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!Rect.intersects(visible, itemRect(getPosition(child)))) {
                removeAndRecycleView(child, recycler);
            }
        }

        int firstPage = mOffset / pageWidth;
        int lastPage = (mOffset + pageWidth - 1) / pageWidth;
        int end = Math.min(state.getItemCount(), (lastPage + 1) * mOnePageSize);
        int childIndex = 0; // children stay in position order
        for (int position = firstPage * mOnePageSize; position < end; position++) {
            Rect rect = itemRect(position);
            if (!Rect.intersects(visible, rect)) {
                continue;
            }
            View view = findViewByPosition(position);
            if (view == null) {
                view = recycler.getViewForPosition(position);
                addView(view, childIndex);
                measureItem(view, rect.width(), rect.height());
            }
            childIndex++;
            int left = getPaddingLeft() + rect.left - mOffset;
            int top = getPaddingTop() + rect.top;
            layoutDecoratedWithMargins(view, left, top, left + rect.width(), top + rect.height());
        }
    }

    private void measureItem(View view, int width, int height) {
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidth = width - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
        int childHeight = height - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), View.MeasureSpec.EXACTLY));
    }

    /** Reports a changed page count, then the selected page. */
    private void updatePages(int itemCount) {
        int pageCount = pageCount(itemCount);
        if (pageCount != mLastPageCount) {
            mLastPageCount = pageCount;
            mLastPageIndex = -1; // the listener rebuilds its pages: select again
            if (mPageListener != null) {
                mPageListener.onPageSizeChanged(pageCount);
            }
        }
        if (pageCount > 0) {
            selectPage(nearestPage());
        }
    }

    private void selectPage(int pageIndex) {
        if (pageIndex != mLastPageIndex) {
            mLastPageIndex = pageIndex;
            if (mPageListener != null) {
                mPageListener.onPageSelect(pageIndex);
            }
        }
    }

    // ---- scrolling ----

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(state.getItemCount()), mOffset + dx));
        int consumed = target - mOffset;
        if (consumed == 0) {
            return 0;
        }
        mOffset = target;
        fill(recycler, state);
        if (mChangeSelectInScrolling) {
            selectPage(nearestPage());
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && mLastPageCount > 0) {
            selectPage(nearestPage());
        }
    }
}
