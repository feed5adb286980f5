/*
 * Binds each SubjectModel to a row showing its name and the logo from getApp_subject_logo, loaded
 * through ImageLoaderHelper.
 */
package com.calvovan.education.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.helper.ImageLoaderHelper;
import com.calvovan.education.subject.SubjectModel;

import java.util.List;

public class SubjectListAdapter extends BaseQuickAdapter<SubjectModel, BaseViewHolder> {
    public SubjectListAdapter(int layoutResId, @Nullable List<SubjectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubjectModel item) {
        //为item中的控件设置数据
        ImageLoaderHelper.displyImage(item.getApp_subject_logo(), helper.getView(R.id.iv_subject_logo));
        helper.setText(R.id.tv_subject_name,item.getName());

    }
}
