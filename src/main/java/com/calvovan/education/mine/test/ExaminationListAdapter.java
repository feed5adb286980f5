package com.calvovan.education.mine.test;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.mine.test.model.ExaminationModel;

import java.util.List;

/**
 * Shows one ExaminationModel per row with two status badges: answered and submitted.
 */
public class ExaminationListAdapter extends BaseQuickAdapter<ExaminationModel, BaseViewHolder> {
    public ExaminationListAdapter(int layoutResId, @Nullable List<ExaminationModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExaminationModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // A total score of 100 shows as "总分：100分".
        helper.setText(R.id.tv_total_source, "总分："+item.getTotal_score()+"分");
        helper.setText(R.id.tv_subject, item.getSubjectname());

        CardView ivStatusA = helper.getView(R.id.card_status_answer);
        CardView ivStatusS = helper.getView(R.id.card_status_submit);
        TextView tvStatusA = helper.getView(R.id.tv_status_answer);
        TextView tvStatusS = helper.getView(R.id.tv_status_submit);

        // Only test_state 1 counts as answered. Any other value shows the unanswered badge.
        if (item.getTest_state() == 1) {
            ivStatusA.setCardBackgroundColor(Color.parseColor("#FFAD53"));
            tvStatusA.setTextColor(Color.WHITE);
            tvStatusA.setText("已做题");
        } else {
            ivStatusA.setCardBackgroundColor(Color.WHITE);
            tvStatusA.setTextColor(Color.parseColor("#FF744C"));
            tvStatusA.setText("未做题");
        }

        // Submission has its own badge, independent of test_state. It also picks which page opens
        // on tap.
        if (item.isSubmit()) {
            ivStatusS.setCardBackgroundColor(Color.parseColor("#4799FF"));
            tvStatusS.setTextColor(Color.WHITE);
            tvStatusS.setText("已提交");
        } else {
            ivStatusS.setCardBackgroundColor(Color.WHITE);
            tvStatusS.setTextColor(Color.parseColor("#4799FF"));
            tvStatusS.setText("未提交");
        }
    }
}
