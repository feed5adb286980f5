/*
 * Looks up the four views of the class-hour list screen in a root view and stores them in the
 * activity's fields. unbind nulls those fields and may be called only once.
 */
package com.calvovan.education.mine.classHour;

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

public class ClassHourListActivity_ViewBinding implements Unbinder {
  private ClassHourListActivity target;

  @UiThread
  public ClassHourListActivity_ViewBinding(ClassHourListActivity target) {
    // The decor view of the activity's window is searched, so the layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassHourListActivity_ViewBinding(ClassHourListActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, and the message names the field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvRestHour = Utils.findRequiredViewAsType(source, R.id.tv_rest_hour, "field 'tvRestHour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassHourListActivity target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.refreshLayout = null;
    target.ivBack = null;
    target.tvRestHour = null;
  }
}
