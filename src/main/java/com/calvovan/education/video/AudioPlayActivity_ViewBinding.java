/*
 * Binds AudioPlayActivity's views through ButterKnife's Unbinder contract: the constructor looks
 * each id up once in a root view and stores the typed view on the activity, where it stays until
 * unbind() runs. Construct it on the UI thread after the content view exists, and call unbind()
 * once at teardown. Each field type must match the layout's view class, or the constructor throws
 * before any later field is assigned.
 */
package com.calvovan.education.video;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;
import com.calvovan.education.view.CustomSeekBar;

/**
 * Assigns AudioPlayActivity's eighteen view fields from activity_audio_play, and clears them again
 * in unbind().
 */
public class AudioPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its being null is how unbind() detects a second
   * call.
   */
  private AudioPlayActivity target;

  @UiThread
  public AudioPlayActivity_ViewBinding(AudioPlayActivity target) {
    // Uses the window's decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose subtree holds every id below, not only the window's decor view.
   */
  @UiThread
  public AudioPlayActivity_ViewBinding(AudioPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. Unlike in the video
    // screen, tv_progess is a CustomSeekBar and root_rl a LinearLayout here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv'", RecyclerView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.playOrPause, "field 'ivPlay'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.tv_progess, "field 'seekBar'", CustomSeekBar.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    // The field spelled llPaly takes ll_play; renaming either side means changing both the
    // activity and this line.
    target.llPaly = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPaly'", LinearLayout.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_video, "field 'tvNoVideo'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rlRoot'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // llSort is assigned last, so it stays null if any earlier lookup throws.
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so this binding no longer holds the activity once unbind()
    // returns.
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity keeps no views after
    // teardown; a view field added above needs a matching line here.
    target.ivBack = null;
    target.tvTitle = null;
    target.surfaceView = null;
    target.rv = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivLast = null;
    target.seekBar = null;
    target.tvClassName = null;
    target.tvTeacher = null;
    target.ivSort = null;
    target.tvSort = null;
    target.llPaly = null;
    target.tvNoVideo = null;
    target.rlRoot = null;
    target.rlTitle = null;
    target.refreshLayout = null;
    target.llSort = null;
  }
}
