/*
 * Connects Register2Activity's annotated fields and its click handler to the views of its layout.
 * The constructor looks up each required view by id and stores it in the activity. Three of the
 * clickable views, plus ll_login, get a debouncing listener that forwards to setOnClick. Those
 * four views are also kept here so unbind can detach their listeners. unbind clears the activity's
 * fields and the listeners, and can succeed only once per binding.
 */
package com.calvovan.education.login.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class Register2Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its being null marks a binding that has already been cleared.
   */
  private Register2Activity target;

  private View ivClearView;
  private View ivClear2View;
  private View btnNextView;
  private View llLoginView;

  @UiThread
  public Register2Activity_ViewBinding(Register2Activity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register2Activity_ViewBinding(final Register2Activity target, View source) {
    this.target = target;

    View view;
    // et_num fills etPwd and et_code fills etConfirmPwd; the description string names the member
    // in the error raised when a required view is absent.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'ivClear2' and method 'setOnClick'");
    target.ivClear2 = Utils.castView(view, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
    ivClear2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'setOnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    // ll_login has no field in the activity, so only this view reference is kept, for clearing its
    // listener on unbind.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'setOnClick'");
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Register2Activity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etConfirmPwd = null;
    target.ivClear = null;
    target.ivClear2 = null;
    target.btnNext = null;
    target.tvTechnology = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    ivClear2View.setOnClickListener(null);
    ivClear2View = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
  }
}
