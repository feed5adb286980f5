/*
 * Looks up the four views that the activity's fields need under a root view, using the window's
 * decor view when no root is given, and clears those fields again in unbind.
 */
package com.calvovan.education.mine.studyData;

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

public class StudyDataDownloadActivity_ViewBinding implements Unbinder {
  private StudyDataDownloadActivity target;

  @UiThread
  public StudyDataDownloadActivity_ViewBinding(StudyDataDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyDataDownloadActivity_ViewBinding(StudyDataDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyDataDownloadActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rv = null;
    target.refreshLayout = null;
  }
}
