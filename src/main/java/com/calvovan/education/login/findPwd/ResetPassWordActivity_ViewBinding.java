/*
 * Binds ResetPassWordActivity's views to its layout and routes clicks on iv_clear, iv_clear2,
 * btn_next and ll_register to the activity's setOnClick through debouncing listeners. unbind
 * undoes this once by nulling the activity's fields and removing the four listeners, and a second
 * call throws.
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

public class ResetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ResetPassWordActivity target;

  /**
   * The click views are stored only so unbind can detach their listeners; registerClickView is the
   * sole reference to ll_register.
   */
  private View clearClickView;

  private View clearTwoClickView;

  private View nextClickView;

  private View registerClickView;

  @UiThread
  public ResetPassWordActivity_ViewBinding(ResetPassWordActivity target) {
    // Searches from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPassWordActivity_ViewBinding(final ResetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw with the quoted description,
    // so the layout must keep et_num as an EditText.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNewPwd'", EditText.class);
    // R.id.et_code fills etConfirmPwd here, so the layout must declare it as an EditText.
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearClickView = view;
    // Clicks pass through a debouncing listener, so a second tap that comes before the main thread
    // re-enables clicks is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'ivClear2' and method 'setOnClick'");
    target.ivClear2 = Utils.castView(view, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
    clearTwoClickView = view;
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
    // tvTechnology gets no listener here because the activity sets its own in setEvent.
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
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
    ResetPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.ivClear = null;
    target.ivClear2 = null;
    target.btnNext = null;
    target.tvTechnology = null;

    clearClickView.setOnClickListener(null);
    clearClickView = null;
    clearTwoClickView.setOnClickListener(null);
    clearTwoClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
  }
}
