/*
 * Finds the register screen's views in a root view, stores them in the activity's fields, and
 * sends clicks on four of them to the activity's single setOnClick handler. Construction must
 * happen after the activity's layout is set, since every lookup requires its view. unbind later
 * clears those fields and detaches the listeners, and it may be called only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them. The activity's
   * own fields are cleared separately.
   */
  private View ivClearView;

  private View tvGetCodeView;

  private View btnRegisterView;

  private View llLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the root searched for every id, so the activity's content must
    // already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in the message.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etInvateCode = Utils.findRequiredViewAsType(source, R.id.et_Invitation_Code, "field 'etInvateCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // All four click targets share setOnClick, so that handler has to tell them apart by the
    // clicked view's id. The debouncing wrapper drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'setOnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'setOnClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    // This layout only needs a click route, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'setOnClick'");
    llLoginView = view;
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
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any second call fail at the check above instead
    // of nulling fields again.
    this.target = null;

    target.etNum = null;
    target.etPwd = null;
    target.etCode = null;
    target.etInvateCode = null;
    target.ivClear = null;
    target.ivBack = null;
    target.tvGetCode = null;
    target.btnRegister = null;
    target.tvTechnology = null;

    // Removing the listeners drops the anonymous handlers, each of which holds the activity.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
  }
}
