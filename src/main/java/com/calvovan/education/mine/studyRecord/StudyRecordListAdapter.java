/*
 * Binds one ClassHourModel to a study-record row, setting its course name, class name, type text
 * and formatted date and time. The row's type badge then gets a card colour and an icon chosen
 * from the class type text. Each of the four branches sets both the colour and the icon, so a
 * recycled row never keeps the badge of the item it showed before.
 */
package com.calvovan.education.mine.studyRecord;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.mine.ClassHourModel;
import com.calvovan.education.utils.ViewHelper;

import java.util.List;

public class StudyRecordListAdapter extends BaseQuickAdapter<ClassHourModel, BaseViewHolder> {
    public StudyRecordListAdapter(int layoutResId, @Nullable List<ClassHourModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassHourModel item) {
        helper.setText(R.id.tv_course_name, item.getClassname());
        helper.setText(R.id.tv_class_name, item.getCurriculum_title());
        helper.setText(R.id.tv_type, item.getClasstype());
        // The stored datetime string is reformatted by ViewHelper.formatStrToStr using the pattern
        // "yyyy-MM-dd kk:mm".
        helper.setText(R.id.tv_duration, ViewHelper.formatStrToStr(item.getDatetime(), "yyyy-MM-dd kk:mm"));
        CardView cardType = helper.getView(R.id.card_type);

        // The type is compared by calling equals on the literal, so a null type does not throw and
        // falls through to the last branch.
        if ("全视频直播".equals(item.getClasstype())) {
            cardType.setCardBackgroundColor(Color.parseColor("#FFA345"));
            helper.setImageResource(R.id.iv_type, R.mipmap.bg_type_quanshipin);
        } else if ("点播课程".equals(item.getClasstype())) {
            cardType.setCardBackgroundColor(Color.parseColor("#4FD199"));
            helper.setImageResource(R.id.iv_type, R.mipmap.bg_type_dianbo);
        } else if ("音频课程".equals(item.getClasstype())) {
            cardType.setCardBackgroundColor(Color.parseColor("#4799FF"));
            helper.setImageResource(R.id.iv_type, R.mipmap.bg_type_yinpin);
        } else {
            // Any type that matches none of the three texts, including null, gets the same colour
            // and icon as the first branch.
            cardType.setCardBackgroundColor(Color.parseColor("#FFA345"));
            helper.setImageResource(R.id.iv_type, R.mipmap.bg_type_quanshipin);
        }
    }
}
