/*
 * Binds VideoPlayActivity's views through ButterKnife's Unbinder contract: the constructor looks
 * each id up once in the given root and stores the typed view on the activity, and unbind() drops
 * them again. Build it on the UI thread after the content view is set, and unbind it only once.
 * Lookups run in order and each throws on a missing id or wrong class, so a layout mismatch aborts
 * binding and leaves the remaining fields null.
 */
package com.calvovan.education.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;

/**
 * Assigns VideoPlayActivity's twenty view fields from activity_video_play, and clears them again
 * in unbind().
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null marks the binding as already cleared.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Uses the window's decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds each id below.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. Several field names
    // differ from their ids: playOrPause, tv_progess, root_rl, tv_start_time and tv_end_time.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.playOrPause, "field 'ivPlay'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // tv_progess must be a SeekBar here, whereas the audio screen binds the same id as a
    // CustomSeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.tv_progess, "field 'seekBar'", SeekBar.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHuifang = Utils.findRequiredViewAsType(source, R.id.tv_huifang, "field 'tvHuifang'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // rlRoot is a RelativeLayout in this layout, though the audio screen's root_rl is a
    // LinearLayout.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rlRoot'", RelativeLayout.class);
    target.ivZoom = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    // The empty-list view here is a LinearLayout on ll_no_video; the audio screen uses a TextView
    // on tv_no_video instead.
    target.llNoVideo = Utils.findRequiredViewAsType(source, R.id.ll_no_video, "field 'llNoVideo'", LinearLayout.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTimeLenth = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvTimeLenth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding stops holding the activity.
    this.target = null;

    // Every field assigned in the constructor is reset here; adding a bound view means adding its
    // line to both methods.
    target.surfaceView = null;
    target.ivPlay = null;
    target.ivBg = null;
    target.seekBar = null;
    target.tvTeacher = null;
    target.tvClassName = null;
    target.rv = null;
    target.tvTitle = null;
    target.tvHuifang = null;
    target.refreshLayout = null;
    target.rlTitle = null;
    target.rlRoot = null;
    target.ivZoom = null;
    target.ivBack = null;
    target.ivSort = null;
    target.tvSort = null;
    target.llSort = null;
    target.llNoVideo = null;
    target.tvCurrentTime = null;
    target.tvTimeLenth = null;
  }
}
