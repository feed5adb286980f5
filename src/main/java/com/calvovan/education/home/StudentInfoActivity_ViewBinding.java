/*
 * Connects StudentInfoActivity's view fields to the views of its window. The one-argument
 * constructor passes the activity's decor view to the two-argument one, which fills the eleven
 * fields. unbind nulls them again and can run only once, since it drops its hold on the activity.
 */
package com.calvovan.education.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Finds the eleven views of StudentInfoActivity by id and clears them again on unbind. Subclasses
 * without a binding of their own (CompleteUserInfoActivity) are bound through this one.
 */
public class StudentInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind relies on this to refuse a second call.
   */
  private StudentInfoActivity target;

  @UiThread
  public StudentInfoActivity_ViewBinding(StudentInfoActivity target) {
    // The decor view is the root of the whole window, so the lookups see whatever layout
    // setContentView has already installed; the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentInfoActivity_ViewBinding(StudentInfoActivity target, View source) {
    this.target = target;

    // A layout that drops any of these ids, or changes a view's type, fails here at bind time
    // rather than later when the field is used.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    // The name is edited in place, so et_name is an EditText although the field is named tvName.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'tvName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update_info, "field 'btnUpdate'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_userProtocol, "field 'tvUserProtocol'", TextView.class);
    target.tvPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.tv_privacyProtocol, "field 'tvPrivacyProtocol'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above throws on any later call.
    this.target = null;

    // From here on the activity's view fields are null, so reading one after unbind throws a
    // NullPointerException.
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.tvBirth = null;
    target.btnUpdate = null;
    target.ivBack = null;
    target.ivEdit = null;
    target.tvUserProtocol = null;
    target.tvPrivacyProtocol = null;
    target.tvVersion = null;
  }
}
