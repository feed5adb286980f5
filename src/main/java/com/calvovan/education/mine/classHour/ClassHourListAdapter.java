/*
 * Binds class-hour records to one of two row layouts, chosen by each record's item type, which the
 * list activity sets before handing over the data. Type 1 rows show class name, curriculum title,
 * formatted time and remaining hours. Type 2 rows show a fixed adjustment label, the time in the
 * course-name slot, the class type and remaining hours.
 */
package com.calvovan.education.mine.classHour;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.mine.ClassHourModel;
import com.calvovan.education.utils.ViewHelper;

import java.util.List;

public class ClassHourListAdapter extends BaseMultiItemQuickAdapter<ClassHourModel, BaseViewHolder> {
    public ClassHourListAdapter(List<ClassHourModel> data) {
        super(data);
        // These two type numbers match the values ClassHourListActivity assigns from each record's
        // curriculum.
        addItemType(1, R.layout.item_hour_list_normal);
        addItemType(2, R.layout.item_hour_list_unnormal);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassHourModel mClassHourModel) {
        // A row of any other type gets no text set.
        switch (helper.getItemViewType()){
            case 1:
                helper.setText(R.id.tv_course_name,mClassHourModel.getClassname());
                helper.setText(R.id.tv_class_name,mClassHourModel.getCurriculum_title());
                helper.setText(R.id.tv_duration, ViewHelper.formatStrToStr(mClassHourModel.getDatetime(),"yyyy-MM-dd kk:mm"));
                helper.setText(R.id.tv_rest,"剩余课时："+mClassHourModel.getRemainder()+"节");
                break;
            case 2:
                helper.setText(R.id.tv_class_name,"课时调整");
                helper.setText(R.id.tv_course_name, ViewHelper.formatStrToStr(mClassHourModel.getDatetime(),"yyyy-MM-dd kk:mm"));
                helper.setText(R.id.tv_duration,mClassHourModel.getClasstype());
                helper.setText(R.id.tv_rest,"剩余课时："+mClassHourModel.getRemainder()+"节");
                break;
        }

    }
}
