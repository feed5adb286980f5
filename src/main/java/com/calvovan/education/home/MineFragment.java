/*
 * Profile tab. It fills a header with the stored user's avatar, name, phone and app version, plus
 * an arrow driven by the weixin_bound flag, and wires rows that open other screens or log out. All
 * displayed data comes from the shared Global.mUser. When a sticky EventBus String signalling
 * updated student info arrives, it fetches the student record from the server again, replaces
 * Global.mUser and the saved copy, and redraws the name, avatar and arrow. It registers with
 * EventBus in initData and unregisters in onDestroy.
 */
package com.calvovan.education.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseFragment;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.helper.ImageLoaderHelper;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.login.findPwd.FindPassWordActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.mine.classHour.ClassHourListActivity;
import com.calvovan.education.mine.studyData.StudyDataDownloadActivity;
import com.calvovan.education.mine.studyRecord.StudyRecordListActivity;
import com.calvovan.education.mine.test.ExaminationListActivity;
import com.calvovan.education.mine.unbindWx.UnbindWxActivity;
import com.calvovan.education.mine.userinfo.UserInfoActivity;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.ll_download)
    public LinearLayout llDownload;
    @BindView(R.id.ll_quit)
    public LinearLayout llQuit;
    @BindView(R.id.ll_examination)
    public LinearLayout llExmination;
    @BindView(R.id.ll_class_hour)
    public LinearLayout llClassHour;
    @BindView(R.id.ll_study_list)
    public LinearLayout llStudyList;
    @BindView(R.id.ll_reset_pwd)
    public LinearLayout llResetPwd;
    @BindView(R.id.ll_info)
    public LinearLayout llInfo;
    @BindView(R.id.ll_unbind)
    public LinearLayout llUnbind;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_version_code)
    public TextView tvVersion;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.iv_right_arrow)
    public ImageView ivArrow;

    /**
     * Host activity, captured in initData; the click handlers use it to build their intents.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // EventBus throws when the same subscriber registers twice, so the check stops repeated
        // initData calls from failing. Registering also delivers any pending sticky String at
        // once, which can start a refresh before the header below is filled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.mContext = getActivity();
        ImageLoaderHelper.displyImage(Global.mUser.getImg(), ivHead);
        tvPhone.setText(Global.mUser.getPhone());
        tvName.setText(Global.mUser.getRealname());
        tvVersion.setText("版本号：V " + ViewHelper.getVersionName(mContext));
        // Hides the arrow when the flag is "1"; unlike initShowData, this never makes it visible
        // again.
        if ("1".equals(Global.mUser.getWeixin_bound()))
            ivArrow.setVisibility(View.GONE);
        setOnEvent();
    }

    /**
     * Redraws only the avatar, the name and the arrow, which it both hides and shows; phone and
     * version keep the values set in initData.
     */
    private void initShowData() {
        ImageLoaderHelper.displyImage(Global.mUser.getImg(), ivHead);
        tvName.setText(Global.mUser.getRealname());
        if ("1".equals(Global.mUser.getWeixin_bound()))
            ivArrow.setVisibility(View.GONE);
        else
            ivArrow.setVisibility(View.VISIBLE);
    }

    private void setOnEvent() {
        this.llUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row does nothing unless the flag is "1".
                if ("1".equals(Global.mUser.getWeixin_bound()))
                    startActivity(new Intent(mContext, UnbindWxActivity.class));
            }
        });

        this.llQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out clears the stored school info and token, then opens login and
                // finishes the host activity so that back does not return here.
                PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                PreferceManager.getInsance().saveValueBYkey("userToken", "");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });

        this.llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
            }
        });

        this.llExmination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExaminationListActivity.class);
                startActivity(intent);
            }
        });

        this.llClassHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClassHourListActivity.class);
                startActivity(intent);
            }
        });

        this.llStudyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StudyRecordListActivity.class);
                startActivity(intent);
            }
        });

        this.llResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FindPassWordActivity.class);
                intent.putExtra("isLogin", false);
                startActivity(intent);
            }
        });

        this.llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StudyDataDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sticky, with delivery on the main thread: the latest sticky String arrives on registration
     * as well as when it is posted, and the views can be changed directly. Any other message is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(String message) {
        if ("更新学生信息成功".equals(message)) {
            getCurrentUser();
            // Removed once handled so the next registration does not trigger another refresh.
            // EventBus keeps one sticky event per class, so a later sticky String replaces this
            // one if it has not been read yet.
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    private void getCurrentUser() {
        String url = Global.baseUrl + GlobalMethord.get_student_info;
        // Sends no form fields at all.
        StringRequest.postAsyn(url, new HashMap<String, String>(), new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The data part of the response is parsed as a student; a null result leaves the
                // current user, the saved copy and the views unchanged.
                StudentModel mUser = JsonUtils.fromJson(JsonUtils.pareseData(response), StudentModel.class);
                if (mUser != null) {
                    Global.mUser = mUser;
                    // Saved under the StudentModel key so the stored copy matches the one in
                    // memory.
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", mUser);
                    initShowData();
                }
            }

            // Network failures and server error codes are both ignored, which leaves the old data
            // on screen.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String response) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
