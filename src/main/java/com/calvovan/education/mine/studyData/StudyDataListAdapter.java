/*
 * Binds each study-material row with its display name and two icons. The status icon shows
 * open-file when a non-empty local copy named id plus name exists in the external storage root,
 * and download otherwise. The file-type icon is picked from the name's ending, using string-array
 * resources read through the context given by setContext.
 */
package com.calvovan.education.mine.studyData;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvovan.education.R;
import com.calvovan.education.utils.MIMETypeUtils;

import java.io.File;
import java.util.List;

public class StudyDataListAdapter extends BaseQuickAdapter<StudyDataModel, BaseViewHolder> {
    private Context mContext;

    public StudyDataListAdapter(int layoutResId, @Nullable List<StudyDataModel> data) {
        super(layoutResId, data);
    }

    /**
     * Must be called before any row is bound, since getArray reads resources through mContext.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudyDataModel item) {
        helper.setText(R.id.tv_file_name, item.getName());

        // Must match the name the activity checks and downloads to, or rows show the wrong status
        // icon.
        String fileName = item.getId() + item.getName();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            helper.setImageResource(R.id.tv_status_download, R.mipmap.icon_open_file);
        } else {
            helper.setImageResource(R.id.tv_status_download, R.mipmap.icon_download);
        }

        // The checks run in this order and the first matching list wins, so a name whose ending
        // appears in two lists gets the earlier icon.
        if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingPdf))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_pdf);
        } else if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingAudio))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_audio);
        } else if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingVideo))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_video);
        } else if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingExcel))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_execl);
        } else if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingWord))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_word);
        } else if (MIMETypeUtils.checkFileEnd(item.getName(), getArray(R.array.fileEndingPPT))) {
            helper.setImageResource(R.id.iv_file_type, R.mipmap.icon_file_ppt);
        } else {
            // No list matches: no type icon, as on a new row, not the recycled row's icon.
            helper.setImageResource(R.id.iv_file_type, 0);
        }

    }

    private String[] getArray(int resId) {
        return mContext.getResources().getStringArray(resId);
    }
}
