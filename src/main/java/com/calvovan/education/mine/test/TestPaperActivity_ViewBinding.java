/*
 * Connects the views of a test-paper screen's layout to the matching fields of TestPaperActivity,
 * and later clears them, as a Butter Knife Unbinder. A constructor looks up each view by resource
 * id under a root view, checks its class and stores it in the activity's field. unbind() sets the
 * same fields back to null. The binder holds the activity from construction until unbind(), and
 * unbind() may be called only once.
 */
package com.calvovan.education.mine.test;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvovan.education.R;
import com.calvovan.education.view.NoScrollListView;

public class TestPaperActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind(); after that, null marks
   * the bindings as cleared.
   */
  private TestPaperActivity target;

  /**
   * Binds against the whole window by using the decor view as the root, so any id in the
   * activity's content can be found. The content layout must already be set, or the required
   * lookups fail.
   */
  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id, or a view of another class, throws at once with the
   * quoted field description in the message, so no field is left silently null. A failure part way
   * leaves the fields bound before it already assigned.
   */
  @UiThread
  public TestPaperActivity_ViewBinding(TestPaperActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.tvCurrentIndex = Utils.findRequiredViewAsType(source, R.id.tv_current_index, "field 'tvCurrentIndex'", TextView.class);
    target.tvAllIndex = Utils.findRequiredViewAsType(source, R.id.tv_all_index, "field 'tvAllIndex'", TextView.class);
    target.tvCurrentType = Utils.findRequiredViewAsType(source, R.id.tv_current_type, "field 'tvCurrentType'", TextView.class);
    target.lvQuestionItem = Utils.findRequiredViewAsType(source, R.id.lv_question_item, "field 'lvQuestionItem'", NoScrollListView.class);
    target.lvCompletion = Utils.findRequiredViewAsType(source, R.id.lv_completion, "field 'lvCompletion'", NoScrollListView.class);
    target.lvCompletionAnswer = Utils.findRequiredViewAsType(source, R.id.lv_completion_answer, "field 'lvCompletionAnswer'", NoScrollListView.class);
    target.btnLast = Utils.findRequiredViewAsType(source, R.id.btn_last, "field 'btnLast'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
    target.tvAnswerSelect = Utils.findRequiredViewAsType(source, R.id.tv_answer_select, "field 'tvAnswerSelect'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvAnswerTitle = Utils.findRequiredViewAsType(source, R.id.tv_answer_title, "field 'tvAnswerTitle'", TextView.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", TextView.class);
    target.llJudge = Utils.findRequiredViewAsType(source, R.id.ll_judge, "field 'llJudge'", LinearLayout.class);
    target.llJudgeRight = Utils.findRequiredViewAsType(source, R.id.ll_judge_right, "field 'llJudgeRight'", LinearLayout.class);
    target.llJudgeWrong = Utils.findRequiredViewAsType(source, R.id.ll_judge_wrong, "field 'llJudgeWrong'", LinearLayout.class);
    target.ivJudgeRight = Utils.findRequiredViewAsType(source, R.id.iv_judge_right, "field 'ivJudgeRight'", ImageView.class);
    // Here the field name and the id differ: ivQuestion reads iv_src_question. The same goes for
    // ivPlay, seekBar, tvCurrentTime and tvTimeLenth below, so search layouts by the id, not by
    // the field name.
    target.ivQuestion = Utils.findRequiredViewAsType(source, R.id.iv_src_question, "field 'ivQuestion'", ImageView.class);
    target.ivJudgeWrong = Utils.findRequiredViewAsType(source, R.id.iv_judge_wrong, "field 'ivJudgeWrong'", ImageView.class);
    target.llVideoExplain = Utils.findRequiredViewAsType(source, R.id.ll_video_explain, "field 'llVideoExplain'", LinearLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.playOrPause, "field 'ivPlay'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.tv_progess, "field 'seekBar'", SeekBar.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTimeLenth = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvTimeLenth'", TextView.class);
  }

  /**
   * Drops the activity's references to its views so they are not held after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestPaperActivity target = this.target;
    // A second call ends here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder lets go of the activity before the resets. The local copy keeps it reachable for
    // the assignments below.
    this.target = null;

    // Resets the same 31 fields the two-argument constructor assigned, in the same order. A field
    // added there needs a matching line here.
    target.ivBack = null;
    target.tvQuestion = null;
    target.gridView = null;
    target.tvCurrentIndex = null;
    target.tvAllIndex = null;
    target.tvCurrentType = null;
    target.lvQuestionItem = null;
    target.lvCompletion = null;
    target.lvCompletionAnswer = null;
    target.btnLast = null;
    target.btnNext = null;
    target.btnReset = null;
    target.tvAnswerSelect = null;
    target.llDesc = null;
    target.tvDesc = null;
    target.ivResult = null;
    target.tvAnswerTitle = null;
    target.tvRightAnswer = null;
    target.llJudge = null;
    target.llJudgeRight = null;
    target.llJudgeWrong = null;
    target.ivJudgeRight = null;
    target.ivQuestion = null;
    target.ivJudgeWrong = null;
    target.llVideoExplain = null;
    target.ivPlay = null;
    target.ivBg = null;
    target.seekBar = null;
    target.surfaceView = null;
    target.tvCurrentTime = null;
    target.tvTimeLenth = null;
  }
}
