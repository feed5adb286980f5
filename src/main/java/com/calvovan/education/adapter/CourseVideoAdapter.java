/*
 * Binds the lesson list shown next to a player. It marks the lesson set through setmCourse in the
 * app colour and labels lessons without media by class type. convert reads both mCourse and
 * mClass, so setmCourse and setmClass must run before any row is bound. The context passed to the
 * constructor supplies the colours.
 */
package com.calvovan.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;

import java.util.List;

public class CourseVideoAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
    private CourseModel mCourse;
    private Context mContext;

    public void setmCourse(CourseModel mCourse) {
        this.mCourse = mCourse;
    }


    public void setmClass(ClassModel mClass) {
        this.mClass = mClass;
    }

    private ClassModel mClass;

    public CourseVideoAdapter(int layoutResId, @Nullable List<CourseModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseModel item) {
        //为item中的控件设置数据
        helper.setText(R.id.tv_name, "第" + item.getSortno() + "讲   " + item.getName());
        helper.setText(R.id.tv_duration, "时长" + item.getDuration() + "分钟");

        // The lesson matching mCourse by id gets the app colour and every other lesson the normal
        // text colour. The tv_no_video visibility set here is always overwritten by the video id
        // check below.
        if (item.getId() == mCourse.getId()) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.appColor));
            if (TextUtils.isEmpty(item.getVideoid())) {
                helper.getView(R.id.tv_no_video).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_no_video).setVisibility(View.GONE);
            }
        } else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.textColor));
        }

        // Only an empty video id counts as missing here, and "0" counts as a video. Rows with a
        // video show the playing icon, and rows without one show a type-specific label instead.
        if (TextUtils.isEmpty(item.getVideoid())) {
            helper.getView(R.id.tv_no_video).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_playing).setVisibility(View.GONE);
            if ("全视频直播".equals(mClass.getType())){
                helper.setText(R.id.tv_no_video, "无回放");
            }else if ("点播课程".equals(mClass.getType())){
                helper.setText(R.id.tv_no_video, "无视频");
            }else if ("音频课程".equals(mClass.getType())){
                helper.setText(R.id.tv_no_video, "无音频");
            }

        } else {
            helper.getView(R.id.tv_no_video).setVisibility(View.GONE);
            helper.getView(R.id.iv_playing).setVisibility(View.VISIBLE);
        }


    }
}
