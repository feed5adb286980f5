/*
 * Connects StudyRecordListActivity's four view fields to views found in a layout and clears them
 * again. The one-argument constructor searches the activity window's decor view.
 * Utils.findRequiredViewAsType finds each view by id and casts it to the field's type; the quoted
 * field name identifies the field if the view cannot be found or cast. unbind sets every field
 * back to null and detaches the target, so a second call throws IllegalStateException.
 */
package com.calvovan.education.mine.studyRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class StudyRecordListActivity_ViewBinding implements Unbinder {
    private StudyRecordListActivity target;

    @UiThread
    public StudyRecordListActivity_ViewBinding(StudyRecordListActivity target) {
        // Uses the whole window as the search root, so the activity's content view has to be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyRecordListActivity_ViewBinding(StudyRecordListActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyRecordListActivity target = this.target;
        // target is cleared only here, so a null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.refreshLayout = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
