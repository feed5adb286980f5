/*
 * Connects SubjectListFragment's view fields to the inflated layout. The constructor looks up each
 * id in source and assigns the view to the matching public field, failing with the quoted field
 * name when a view is absent or has the wrong type. unbind nulls every one of those fields and
 * drops the target, so the fragment must not touch its views afterwards.
 */
package com.calvovan.education.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class SubjectListFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private SubjectListFragment target;

    @UiThread
    public SubjectListFragment_ViewBinding(SubjectListFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_class_list, "field 'rvList'", RecyclerView.class);
        target.ivBack= Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llSubject= Utils.findRequiredViewAsType(source, R.id.ll_type_subject, "field 'llSubject'", LinearLayout.class);
        target.llClass= Utils.findRequiredViewAsType(source, R.id.ll_type_class, "field 'llClass'", LinearLayout.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivCode'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectListFragment target = this.target;
        // A second unbind call throws here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding drops its target reference while the local
        // copy is still used below.
        this.target = null;

        target.rvList = null;
        target.ivBack = null;
        target.llSubject = null;
        target.llClass = null;
        target.tvSubject = null;
        target.tvClass = null;
        target.ivCode = null;
        target.tvTime = null;
        target.llNoData = null;
        target.refreshLayout = null;
    }
}
