/*
 * Fills JoinClassActivity's four view fields by id from a root view, and sets them back to null in
 * unbind, which may run only once per binding.
 */
package com.calvovan.education.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class JoinClassActivity_ViewBinding implements Unbinder {
  private JoinClassActivity target;

  @UiThread
  public JoinClassActivity_ViewBinding(JoinClassActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassActivity_ViewBinding(JoinClassActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout change
    // fails here at once instead of later with a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_class, "field 'btnAdd'", Button.class);
    target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etCode = null;
    target.btnAdd = null;
    target.ivScan = null;
  }
}
