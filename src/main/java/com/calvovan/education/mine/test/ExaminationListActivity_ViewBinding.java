/*
 * Connects ExaminationListActivity's three view fields to views found in a layout and clears them
 * again. Without a source view, the window's decor view is searched. Utils.findRequiredViewAsType
 * finds each view by id and casts it, and the quoted field name identifies the field when this
 * fails. unbind sets the fields to null and drops the target, so calling it twice throws
 * IllegalStateException.
 */
package com.calvovan.education.mine.test;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class ExaminationListActivity_ViewBinding implements Unbinder {
    private ExaminationListActivity target;

    @UiThread
    public ExaminationListActivity_ViewBinding(ExaminationListActivity target) {
        // Searching the decor view needs the activity's content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExaminationListActivity_ViewBinding(ExaminationListActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationListActivity target = this.target;
        // target is set to null right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.refreshLayout = null;
        target.ivBack = null;
    }
}
