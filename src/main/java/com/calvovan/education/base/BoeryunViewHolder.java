/*
 * Wraps one inflated row and caches its child views by id, so a reused row skips findViewById on
 * later binds; both setters go through that cache.
 */
package com.calvovan.education.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovan.education.helper.ImageLoaderHelper;

/**
 * Row holder for CommanAdapter: looks each child view up once and keeps it.
 */
public class BoeryunViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BoeryunViewHolder(View convertView) {
        this.mConvertView = convertView;
    }

    /**
     * A view not found is stored as null but reads back as a miss, so that id is searched again on
     * each call.
     */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setTextValue(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageByUrl(int viewId, String url) {
        ImageLoaderHelper.displyImage(url, (ImageView) getView(viewId));
    }
}
