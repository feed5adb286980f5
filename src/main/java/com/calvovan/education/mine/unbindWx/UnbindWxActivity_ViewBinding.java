/*
 * Binds the five views of the unbind screen into UnbindWxActivity's fields as a Butter Knife
 * Unbinder, and sets them back to null in unbind(). unbind() may run only once.
 */
package com.calvovan.education.mine.unbindWx;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UnbindWxActivity_ViewBinding implements Unbinder {
  private UnbindWxActivity target;

  @UiThread
  public UnbindWxActivity_ViewBinding(UnbindWxActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnbindWxActivity_ViewBinding(UnbindWxActivity target, View source) {
    // A missing id, or a view of the wrong class, throws with the quoted field name in the
    // message.
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.btnUnbind = Utils.findRequiredViewAsType(source, R.id.btn_unbind, "field 'btnUnbind'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindWxActivity target = this.target;
    // The first call nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvPhone = null;
    target.btnUnbind = null;
    target.ivBack = null;
  }
}
