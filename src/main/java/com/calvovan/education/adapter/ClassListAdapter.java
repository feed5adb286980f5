/*
 * Binds each ClassModel to one list row, writing subject, course type, class name and lecturer
 * into fixed view ids and colouring the type label by the exact type string.
 */
package com.calvovan.education.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.home.model.ClassModel;

import java.util.List;

public class ClassListAdapter extends BaseQuickAdapter<ClassModel, BaseViewHolder> {
    public ClassListAdapter(int layoutResId, @Nullable List<ClassModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ClassModel item) {
        //为item中的控件设置数据
        helper.setText(R.id.tv_subject, item.getSubjectname());
        // The lecturer text gets a fixed prefix, so a null lecturer name shows the prefix followed
        // by "null".
        helper.setText(R.id.tv_type, item.getType());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_teacher, "讲师：" + item.getLecturername());
        // The type label's rounded background is chosen by exact text match: full video live is
        // orange, face-to-face and audio are blue, and on-demand uses the app colour. Any other
        // type sets no background, so the label keeps the layout's background or the one left by a
        // recycled row.
        if ("全视频直播".equals(item.getType())) {
            helper.getView(R.id.tv_type).setBackgroundResource(R.drawable.shape_left_round_orange);
        } else if ("面授课程".equals(item.getType())) {
            helper.getView(R.id.tv_type).setBackgroundResource(R.drawable.shape_left_round_blue);
        } else if ("点播课程".equals(item.getType())) {
            helper.getView(R.id.tv_type).setBackgroundResource(R.drawable.shape_left_round_appcolor);
        } else if ("音频课程".equals(item.getType())) {
            helper.getView(R.id.tv_type).setBackgroundResource(R.drawable.shape_left_round_blue);
        }
    }
}
