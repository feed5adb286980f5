/*
 * Assigns MineFragment's thirteen bound view fields by id from a given source view, and sets them
 * all back to null in unbind.
 */
package com.calvovan.education.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * There is only a source-view constructor: every lookup searches source, so source must be the
   * view that holds these ids.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The order here differs
    // from the field order in MineFragment, which has no effect because each lookup is
    // independent.
    target.llQuit = Utils.findRequiredViewAsType(source, R.id.ll_quit, "field 'llQuit'", LinearLayout.class);
    target.llExmination = Utils.findRequiredViewAsType(source, R.id.ll_examination, "field 'llExmination'", LinearLayout.class);
    target.llClassHour = Utils.findRequiredViewAsType(source, R.id.ll_class_hour, "field 'llClassHour'", LinearLayout.class);
    target.llStudyList = Utils.findRequiredViewAsType(source, R.id.ll_study_list, "field 'llStudyList'", LinearLayout.class);
    target.llResetPwd = Utils.findRequiredViewAsType(source, R.id.ll_reset_pwd, "field 'llResetPwd'", LinearLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.llUnbind = Utils.findRequiredViewAsType(source, R.id.ll_unbind, "field 'llUnbind'", LinearLayout.class);
    // The head view is cast to CircleImageView, so the layout must use that class or a subclass
    // for this id.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersion'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // unbind may be called only once; a second call throws because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment must not use any of them again, or it will hit a
    // NullPointerException.
    target.llQuit = null;
    target.llExmination = null;
    target.llClassHour = null;
    target.llStudyList = null;
    target.llResetPwd = null;
    target.llDownload = null;
    target.llInfo = null;
    target.llUnbind = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvVersion = null;
    target.tvPhone = null;
    target.ivArrow = null;
  }
}
