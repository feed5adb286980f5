/*
 * Binds each @BindView field of HomeFragment to its view under a given root view, and later clears
 * them. The constructor looks up every id with Utils.findRequiredViewAsType, which fails with a
 * message naming the field when the view is missing or of another type. unbind nulls the same 29
 * fields and drops the target, and a second unbind throws IllegalStateException. HomeFragment's
 * null check in setRefreshDisable relies on refreshLayout being cleared here.
 */
package com.calvovan.education.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;
import com.calvovan.education.view.CirclePageIndicator;
import com.calvovan.education.view.JudgeNestedScrollView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * Must run on the UI thread, with source as the root of the fragment_home layout, before
   * HomeFragment reads any bound view.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The quoted field text only appears in the error message when the lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_subject_list, "field 'rvSubject'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'indicatorView'", CirclePageIndicator.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", JudgeNestedScrollView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ivChangeSchool = Utils.findRequiredViewAsType(source, R.id.iv_change_school, "field 'ivChangeSchool'", ImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Pinned tab row and its four tab views, bound like the in-page row that follows.
    target.llTopTitle = Utils.findRequiredViewAsType(source, R.id.ll_top_title, "field 'llTopTitle'", LinearLayout.class);
    target.llAllTop = Utils.findRequiredViewAsType(source, R.id.ll_all_top, "field 'llAllTop'", LinearLayout.class);
    target.tvAllTop = Utils.findRequiredViewAsType(source, R.id.tv_all_top, "field 'tvAllTop'", TextView.class);
    target.llQuanshipinTop = Utils.findRequiredViewAsType(source, R.id.ll_quanshipin_top, "field 'llQuanshipinTop'", LinearLayout.class);
    target.tvQuanshipinTop = Utils.findRequiredViewAsType(source, R.id.tv_quanshipin_top, "field 'tvQuanshipinTop'", TextView.class);
    target.llDianboTop = Utils.findRequiredViewAsType(source, R.id.ll_dianbo_top, "field 'llDianboTop'", LinearLayout.class);
    target.tvDianboTop = Utils.findRequiredViewAsType(source, R.id.tv_dianbo_top, "field 'tvDianboTop'", TextView.class);
    target.llYinpinTop = Utils.findRequiredViewAsType(source, R.id.ll_yinpin_top, "field 'llYinpinTop'", LinearLayout.class);
    target.tvYinpinTop = Utils.findRequiredViewAsType(source, R.id.tv_yinpin_top, "field 'tvYinpinTop'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.llQuanshipin = Utils.findRequiredViewAsType(source, R.id.ll_quanshipin, "field 'llQuanshipin'", LinearLayout.class);
    target.tvQuanshipin = Utils.findRequiredViewAsType(source, R.id.tv_quanshipin, "field 'tvQuanshipin'", TextView.class);
    target.llDianbo = Utils.findRequiredViewAsType(source, R.id.ll_dianbo, "field 'llDianbo'", LinearLayout.class);
    target.tvDianbo = Utils.findRequiredViewAsType(source, R.id.tv_dianbo, "field 'tvDianbo'", TextView.class);
    target.llYinpin = Utils.findRequiredViewAsType(source, R.id.ll_yinpin, "field 'llYinpin'", LinearLayout.class);
    target.tvYinpin = Utils.findRequiredViewAsType(source, R.id.tv_yinpin, "field 'tvYinpin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a double unbind, which would otherwise silently null fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the object is marked unbound even though the views are still
    // being released.
    this.target = null;

    // Dropping every reference lets the views be collected once the fragment's view is gone.
    target.banner = null;
    target.tvSchoolName = null;
    target.rvSubject = null;
    target.indicatorView = null;
    target.scrollView = null;
    target.llTop = null;
    target.llHeader = null;
    target.viewPager = null;
    target.ivChangeSchool = null;
    target.ivQrCode = null;
    target.refreshLayout = null;
    target.llTopTitle = null;
    target.llAllTop = null;
    target.tvAllTop = null;
    target.llQuanshipinTop = null;
    target.tvQuanshipinTop = null;
    target.llDianboTop = null;
    target.tvDianboTop = null;
    target.llYinpinTop = null;
    target.tvYinpinTop = null;
    target.llTitle = null;
    target.llAll = null;
    target.tvAll = null;
    target.llQuanshipin = null;
    target.tvQuanshipin = null;
    target.llDianbo = null;
    target.tvDianbo = null;
    target.llYinpin = null;
    target.tvYinpin = null;
  }
}
