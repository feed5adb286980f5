// Stand-in for the BaseRecyclerViewAdapterHelper 2.x quick adapter, written from the app's calls; not the library's code.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter that binds each data item with {@link #convert}. The rows are, in order:
 * one row holding all header views (if any), then either the data rows or the empty view (when
 * there is no data and an empty view is set), then the load-more footer.
 *
 * <p>Load-more: once a listener is set and there are rows, a footer row follows them. Binding the
 * footer while more may come posts one {@link RequestLoadMoreListener#onLoadMoreRequested()}; the
 * caller then reports the outcome with loadMoreComplete, loadMoreFail or loadMoreEnd.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    // View types of the rows that are not data rows: negative, so never one of the app's item types
    // (and not -1, RecyclerView.INVALID_TYPE).
    private static final int HEADER_ROW = -2;
    private static final int EMPTY_ROW = -3;
    private static final int FOOTER_ROW = -4;

    /** What the load-more footer shows and does. */
    private enum Footer {
        READY,   // more may come: binding the footer asks for it
        LOADING, // a request is out
        FAILED,  // the last request failed: a tap retries
        ENDED    // no more data
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The context of the RecyclerView the rows are created in. */
    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderRow;
    private FrameLayout mEmptyRow;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mMoreListener;
    private Footer mFooter = Footer.READY;
    private boolean mFooterHidden; // after loadMoreEnd(true)
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Runs outside layout: a footer bind only marks the request and posts this. */
    private final Runnable mAskForMore = new Runnable() {
        @Override
        public void run() {
            if (mFooter == Footer.LOADING && mMoreListener != null) {
                mMoreListener.onLoadMoreRequested();
            }
        }
    };

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** For adapters that choose the row layout per view type. */
    protected BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Binds one data item to its row. */
    protected abstract void convert(@NonNull K helper, T item);

    /** View type of the data row at dataPosition (counted without the header row). */
    int dataViewType(int dataPosition) {
        return 0;
    }

    /** Layout inflated for a data row of the given view type. */
    int dataLayout(int viewType) {
        return mLayoutResId;
    }

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The data item at position (not counting the header row), or null outside the data. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces all rows and allows loading more again. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mFooter = Footer.READY;
        mFooterHidden = false;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            // The empty view or missing footer changes into rows: positions all move.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerRows() + oldSize, newData.size());
        }
    }

    // ---- header and empty view ----

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    /**
     * Adds a header view at index among the header views (an index out of range appends it). All
     * header views sit in one vertical row before the data rows. Returns the index used.
     */
    public int addHeaderView(View header, int index) {
        if (mHeaderRow == null) {
            mHeaderRow = new LinearLayout(header.getContext());
            mHeaderRow.setOrientation(LinearLayout.VERTICAL);
            mHeaderRow.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int childCount = mHeaderRow.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderRow.addView(header, index);
        if (mHeaderRow.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return index;
    }

    /** Sets the view shown in place of the rows while there is no data. */
    public void setEmptyView(View emptyView) {
        if (mEmptyRow == null) {
            mEmptyRow = new FrameLayout(emptyView.getContext());
            mEmptyRow.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyRow.removeAllViews();
        mEmptyRow.addView(emptyView);
        notifyDataSetChanged();
    }

    private int headerRows() {
        return mHeaderRow == null || mHeaderRow.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyRow() {
        return mEmptyRow != null && mData.isEmpty();
    }

    // ---- clicks, RecyclerView ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows this adapter in recyclerView and keeps it for getViewByPosition. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
        mRecyclerView = recyclerView;
    }

    /**
     * The view with viewId in the row of data position (the header row is added), or null when that
     * row is not laid out or no RecyclerView is known.
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                mRecyclerView.findViewHolderForLayoutPosition(position + headerRows());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        setOnLoadMoreListener(listener);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int oldCount = footerRows();
        mMoreListener = listener;
        mFooter = Footer.READY;
        mFooterHidden = false;
        notifyFooterChanged(oldCount);
    }

    /** The requested page arrived; more may come. */
    public void loadMoreComplete() {
        int oldCount = footerRows();
        mFooter = Footer.READY;
        notifyFooterChanged(oldCount);
    }

    /** The request failed; the footer offers a retry on tap. */
    public void loadMoreFail() {
        int oldCount = footerRows();
        mFooter = Footer.FAILED;
        notifyFooterChanged(oldCount);
    }

    /** There is no more data; the footer says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** There is no more data; with gone true the footer disappears, else it says so. */
    public void loadMoreEnd(boolean gone) {
        int oldCount = footerRows();
        mFooter = Footer.ENDED;
        mFooterHidden = gone;
        notifyFooterChanged(oldCount);
    }

    private int footerRows() {
        if (mMoreListener == null || mData.isEmpty()) {
            return 0;
        }
        return mFooter == Footer.ENDED && mFooterHidden ? 0 : 1;
    }

    /** Tells the RecyclerView how the footer row changed; the data rows stay as they are. */
    private void notifyFooterChanged(int oldCount) {
        int newCount = footerRows();
        int position = headerRows() + mData.size();
        if (oldCount == 1 && newCount == 1) {
            notifyItemChanged(position);
        } else if (oldCount == 1) {
            notifyItemRemoved(position);
        } else if (newCount == 1) {
            notifyItemInserted(position);
        }
    }

    private View newFooterView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooter == Footer.FAILED) {
                    // Back to "more may come": the rebind asks again.
                    loadMoreComplete();
                }
            }
        });
        return view;
    }

    private void bindFooter(K holder) {
        if (mFooter == Footer.READY) {
            mFooter = Footer.LOADING;
            mHandler.post(mAskForMore);
        }
        TextView footer = (TextView) holder.itemView;
        if (mFooter == Footer.FAILED) {
            footer.setText("加载失败，点击重试");
        } else if (mFooter == Footer.ENDED) {
            footer.setText("没有更多数据");
        } else {
            footer.setText("加载中…");
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showsEmptyRow()) {
            return headerRows() + 1;
        }
        return headerRows() + mData.size() + footerRows();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headerRows();
        if (position < headerCount) {
            return HEADER_ROW;
        }
        if (showsEmptyRow()) {
            return EMPTY_ROW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mData.size()) {
            return dataViewType(dataPosition);
        }
        return FOOTER_ROW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_ROW:
                return newHolder(removeFromParent(mHeaderRow));
            case EMPTY_ROW:
                return newHolder(removeFromParent(mEmptyRow));
            case FOOTER_ROW:
                return newHolder(newFooterView(parent));
            default:
                View view = LayoutInflater.from(mContext).inflate(dataLayout(viewType), parent, false);
                final K holder = newHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition() - headerRows();
                        if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_ROW:
            case EMPTY_ROW:
                break;
            case FOOTER_ROW:
                bindFooter(holder);
                break;
            default:
                convert(holder, getItem(position - headerRows()));
                break;
        }
    }

    /** The header and empty rows reuse one view; a new holder takes it from the old one. */
    private static View removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** Every adapter of the app uses BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}
