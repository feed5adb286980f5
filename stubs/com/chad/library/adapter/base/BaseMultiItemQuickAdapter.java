// Stand-in for the BaseRecyclerViewAdapterHelper 2.x multi-type adapter, written from the app's calls; not the library's code.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Quick adapter whose rows are inflated by item type: each item's getItemType() is its view type
 * and picks the layout registered with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int dataViewType(int dataPosition) {
        return getData().get(dataPosition).getItemType();
    }

    @Override
    int dataLayout(int viewType) {
        return layouts.get(viewType);
    }
}
