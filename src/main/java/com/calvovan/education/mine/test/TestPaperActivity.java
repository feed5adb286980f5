/*
 * Shows one test question screen. onCreate sets activity_test_paper as the content view, and each
 * public field, tagged with a layout id, names a view of that layout for the generated binding to
 * fill. The fields are public because generated binding code assigns them directly from another
 * class.
 */
package com.calvovan.education.mine.test;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.view.NoScrollListView;

/**
 * 试题: the question screen of a test paper (question, choices, judge and fill-in parts, answer and
 * explanation with a video). Nothing opens it yet; it holds the views TestPaperActivity_ViewBinding
 * binds.
 */
public class TestPaperActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_question)
    public TextView tvQuestion;
    @BindView(R.id.grid_view)
    public GridView gridView;
    @BindView(R.id.tv_current_index)
    public TextView tvCurrentIndex;
    @BindView(R.id.tv_all_index)
    public TextView tvAllIndex;
    @BindView(R.id.tv_current_type)
    public TextView tvCurrentType;
    @BindView(R.id.lv_question_item)
    public NoScrollListView lvQuestionItem;
    @BindView(R.id.lv_completion)
    public NoScrollListView lvCompletion;
    @BindView(R.id.lv_completion_answer)
    public NoScrollListView lvCompletionAnswer;
    @BindView(R.id.btn_last)
    public Button btnLast;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.btn_reset)
    public Button btnReset;
    @BindView(R.id.tv_answer_select)
    public TextView tvAnswerSelect;
    @BindView(R.id.ll_desc)
    public LinearLayout llDesc;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.iv_result)
    public ImageView ivResult;
    @BindView(R.id.tv_answer_title)
    public TextView tvAnswerTitle;
    @BindView(R.id.tv_right_answer)
    public TextView tvRightAnswer;
    @BindView(R.id.ll_judge)
    public LinearLayout llJudge;
    @BindView(R.id.ll_judge_right)
    public LinearLayout llJudgeRight;
    @BindView(R.id.ll_judge_wrong)
    public LinearLayout llJudgeWrong;
    @BindView(R.id.iv_judge_right)
    public ImageView ivJudgeRight;
    /**
     * The field and id names differ here (ivQuestion, iv_src_question), so match the layout by the
     * id.
     */
    @BindView(R.id.iv_src_question)
    public ImageView ivQuestion;
    @BindView(R.id.iv_judge_wrong)
    public ImageView ivJudgeWrong;
    @BindView(R.id.ll_video_explain)
    public LinearLayout llVideoExplain;
    /**
     * This is the play/pause button of the explanation video, found under the id playOrPause.
     */
    @BindView(R.id.playOrPause)
    public ImageView ivPlay;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    /**
     * The id tv_progess names a SeekBar, not a text view, so the view with that id in the layout
     * must be a SeekBar for the binding to accept it.
     */
    @BindView(R.id.tv_progess)
    public SeekBar seekBar;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    /**
     * This view is shown at the start of the seek bar (id tv_start_time) and holds the current
     * play time.
     */
    @BindView(R.id.tv_start_time)
    public TextView tvCurrentTime;
    @BindView(R.id.tv_end_time)
    public TextView tvTimeLenth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout needs a view for every bound id, with a type that fits its field.
        setContentView(R.layout.activity_test_paper);
    }
}
