package com.calvovan.education.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list: every row is inflated from one layout, keeps a
 * BoeryunViewHolder in its tag for reuse, and is filled by convert.
 */
public abstract class CommanAdapter<T> extends BaseAdapter {

    private final List<T> mDataList;
    private final LayoutInflater mInflater;
    private final int mLayoutResId;

    public CommanAdapter(List<T> data, Context context, int layoutResId) {
        this.mDataList = data;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoeryunViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResId, parent, false);
            holder = new BoeryunViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BoeryunViewHolder) convertView.getTag();
        }
        convert(position, getItem(position), holder);
        return convertView;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Fills one row. The holder may come from a reused row, so every view state must be set.
     */
    public abstract void convert(int position, T item, BoeryunViewHolder holder);
}
