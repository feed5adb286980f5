/*
 * Binds one ExaminationModel to a test-paper row: its name, a total-score label, its subject, and
 * two status badges. The answer badge depends on test_state and the submit badge on isSubmit. For
 * each badge, both branches set the card colour, the text colour and the text. This means a
 * recycled row always shows the current item's state and never the styling of the item it held
 * before.
 */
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

public class ExaminationListAdapter extends BaseQuickAdapter<ExaminationModel, BaseViewHolder> {
    public ExaminationListAdapter(int layoutResId, @Nullable List<ExaminationModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExaminationModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // The score is placed between fixed prefix and suffix texts; a total score of 100 gives
        // "总分：100分".
        helper.setText(R.id.tv_total_source, "总分："+item.getTotal_score()+"分");
        helper.setText(R.id.tv_subject, item.getSubjectname());

        CardView cardStatusAnswer = helper.getView(R.id.card_status_answer);
        CardView cardStatusSubmit = helper.getView(R.id.card_status_submit);
        TextView tvStatusAnswer = helper.getView(R.id.tv_status_answer);
        TextView tvStatusSubmit = helper.getView(R.id.tv_status_submit);

        // Only a test_state of exactly 1 selects the first style; any other value selects the
        // second.
        if (item.getTest_state() == 1) {
            cardStatusAnswer.setCardBackgroundColor(Color.parseColor("#FFAD53"));
            tvStatusAnswer.setTextColor(Color.WHITE);
            tvStatusAnswer.setText("已做题");
        } else {
            cardStatusAnswer.setCardBackgroundColor(Color.WHITE);
            tvStatusAnswer.setTextColor(Color.parseColor("#FF744C"));
            tvStatusAnswer.setText("未做题");
        }

        // The same isSubmit flag also decides which HTML page ExaminationListActivity opens when
        // the row is tapped.
        if (item.isSubmit()) {
            cardStatusSubmit.setCardBackgroundColor(Color.parseColor("#4799FF"));
            tvStatusSubmit.setTextColor(Color.WHITE);
            tvStatusSubmit.setText("已提交");
        } else {
            cardStatusSubmit.setCardBackgroundColor(Color.WHITE);
            tvStatusSubmit.setTextColor(Color.parseColor("#4799FF"));
            tvStatusSubmit.setText("未提交");
        }
    }
}
