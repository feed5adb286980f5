/*
 * Connects FindPassWordActivity's view fields and click handler to its layout, and later
 * disconnects them. The constructor looks up each view by id under the given root, assigns the
 * activity's public fields, and routes clicks on iv_clear, tv_get_code, btn_next and ll_register
 * to setOnClick through debouncing listeners. unbind reverses this once, nulling those fields and
 * removing the four listeners.
 */
package com.calvovan.education.login.findPwd;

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

public class FindPassWordActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private FindPassWordActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners; ll_register has no
   * field on the activity, so registerClickView is its only reference here.
   */
  private View clearClickView;

  private View getCodeClickView;

  private View nextClickView;

  private View registerClickView;

  @UiThread
  public FindPassWordActivity_ViewBinding(FindPassWordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassWordActivity_ViewBinding(final FindPassWordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is absent or the view has
    // another type, so the layout must keep these ids and widget types.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearClickView = view;
    // A debouncing listener drops a second click that arrives before the main thread has run the
    // posted re-enable step, so a rapid double tap calls setOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'setOnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'setOnClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // tvTechnology and ivBack get no listener here because the activity sets theirs in setEvent.
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_register, "method 'setOnClick'");
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPassWordActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNum = null;
    target.etCode = null;
    target.etPwd = null;
    target.ivClear = null;
    target.tvGetCode = null;
    target.btnNext = null;
    target.tvTechnology = null;
    target.ivBack = null;

    clearClickView.setOnClickListener(null);
    clearClickView = null;
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}
