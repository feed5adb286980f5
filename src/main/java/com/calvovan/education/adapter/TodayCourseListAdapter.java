/*
 * Binds each course of one class into a list row showing its name, subject, lecture number,
 * lecturer, start time and a status label, and wires three row actions. The live, replay and
 * homework labels are chosen from the class type held in mClass, the course's video id and
 * exercise id, and, for live classes, from mTime or the device clock. Tapping the live label posts
 * for the course's meeting number, and initZhuMu then starts the meeting SDK if needed and joins;
 * reaching the meeting posts attendance through clockIn. Homework fetches the paper and opens a
 * bundled web page in WebViewActivity, and replay starts VideoPlayActivity.
 */
package com.calvovan.education.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.suirui.zhumu.ZHUMUJoinMeetingOptions;
import com.suirui.zhumu.ZHUMUMeetingService;
import com.suirui.zhumu.ZHUMUMeetingServiceListener;
import com.suirui.zhumu.ZHUMUSdk;
import com.suirui.zhumu.ZHUMUSdkInitializeListener;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.mine.test.model.TestPaperModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.DateUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.Logger;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.video.VideoPlayActivity;
import com.calvovan.education.webview.WebViewActivity;
import com.calvovan.education.zhumu.ZhumuModel;
import com.zipow.videobox.ptapp.PTApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingStatus;

/**
 * setmClass must be called before any row binds, because convert and every click handler read
 * mClass for each row.
 */
public class TodayCourseListAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
    private ClassModel mClass;
    /**
     * Time string used in place of the device clock when deciding whether the live room is open;
     * null or empty falls back to ViewHelper.getCurrentFullTime.
     */
    private String mTime;
    private boolean isTodayCourse = false;
    public TodayCourseListAdapter(int layoutResId, @Nullable List<CourseModel> data) {
        super(layoutResId, data);
    }

    public void setmClass(ClassModel mClass) {
        this.mClass = mClass;
    }

    public void setTodayCourseBackground(boolean value){
        this.isTodayCourse = value;
    }

    public void setTime(String time){
        this.mTime = time;
        // Every row is rebound because the enabled state of each live button depends on mTime.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseModel item) {
        helper.setText(R.id.tv_name, item.getClassname());
        helper.setText(R.id.tv_subject,item.getSubjectname());
        helper.setText(R.id.tv_type,mClass.getType());
        // The lecture label wraps sortno, so a sortno of 3 shows 第3讲.
        helper.setText(R.id.tv_class_name,"第"+item.getSortno()+"讲");
        helper.setText(R.id.tv_course_name,item.getName());
        helper.setText(R.id.tv_teacher,"讲师："+item.getLecturername());
        // Begin dates may arrive with slash separators; they become dashes before being
        // reformatted as yyyy-MM-dd HH:mm.
        helper.setText(R.id.tv_time,ViewHelper.convertStrToFormatDateStr(item.getBegindate().replaceAll("/","-"),"yyyy-MM-dd HH:mm"));
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_zhibo = helper.getView(R.id.tv_zhibo);
        TextView tv_huifang = helper.getView(R.id.tv_huifang);
        TextView tv_xiti = helper.getView(R.id.tv_xiti);
        View vertical_view_1 = helper.getView(R.id.vertical_view_1);

        // 1-开课中 2-未开课 3-已结课
        if (item.getLivestate() == 1) {
            // Only livestate 1, 2 and 3 set the label; any other value leaves the status view with
            // the text and background it already had, which can come from a recycled row.
            tv_status.setText("开课中");
            tv_status.setBackgroundResource(R.drawable.shape_left_round_appcolor);
        } else if (item.getLivestate() == 2) {
            tv_status.setText("未开课");
            tv_status.setBackgroundResource(R.drawable.shape_left_round_gray);
        } else if (item.getLivestate() == 3) {
            tv_status.setText("已结课");
            tv_status.setBackgroundResource(R.drawable.shape_left_round_gray);
        }
       // Live classes show the enter-room button, whose state comes from two comparisons against
       // the current time: one with the value getBeforeMinutesTime derives from the begin date and
       // 20, and one with the end date.
       if ("全视频直播".equals(mClass.getType())){
            tv_zhibo.setVisibility(View.VISIBLE);
            String current = TextUtils.isEmpty(mTime)?ViewHelper.getCurrentFullTime():mTime;
            // A result of 1 for the shifted begin time is treated as not yet open, and -1 for the
            // end date as ended; every other pair of results, 0 included, enables entry.
            long beginResult = DateUtils.compareDateWithNow(DateUtils.dateToUnixTimestamp(ViewHelper.getBeforeMinutesTime(item.getBegindate(),20)),current);
            if (beginResult == 1){
                //未到开课时间
                tv_zhibo.setEnabled(false);
                tv_zhibo.setText("未到开课时间");
                helper.setTextColor(R.id.tv_zhibo,mContext.getResources().getColor(R.color.lightgrey));
            }else if(DateUtils.compareDateWithNow(DateUtils.dateToUnixTimestamp(item.getEnddate()),current) == -1){
                //开课时间结束
                tv_zhibo.setEnabled(false);
                tv_zhibo.setText("课程已结束");
                helper.setTextColor(R.id.tv_zhibo,mContext.getResources().getColor(R.color.lightgrey));
            } else {
                //可以开课
                tv_zhibo.setEnabled(true);
                tv_zhibo.setText("进入教室");
                tv_zhibo.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));
            }

        }else {
           // For other class types the live button and its divider are hidden, and the replay
           // label is renamed for video or audio study; the video-id check below then sets the
           // final text.
           tv_zhibo.setVisibility(View.GONE);
           vertical_view_1.setVisibility(View.GONE);
            if ("点播课程".equals(mClass.getType())){
               tv_huifang.setText("视频学习");
            }else if ("音频课程".equals(mClass.getType())){
               tv_huifang.setText("音频学习");
           }
        }

        // A null, empty or "0" video id means there is nothing to play: the label is greyed and
        // names the missing media by class type, and the click handler below tests the same
        // condition and does nothing.
        if (TextUtils.isEmpty(item.getVideoid()) || "0".equals(item.getVideoid())){
            helper.setTextColor(R.id.tv_huifang,mContext.getResources().getColor(R.color.lightgrey));
            if ("全视频直播".equals(mClass.getType())){
                tv_huifang.setText("无回放");
            }else if ("点播课程".equals(mClass.getType())){
                tv_huifang.setText("无视频");
            }else if ("音频课程".equals(mClass.getType())){
                tv_huifang.setText("无音频");
            }
        }else {
            tv_huifang.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));
            if ("全视频直播".equals(mClass.getType())){
                tv_huifang.setText("课程回放");
            }else if ("点播课程".equals(mClass.getType())){
                tv_huifang.setText("视频学习");
            }else if ("音频课程".equals(mClass.getType())){
                tv_huifang.setText("音频学习");
            }
        }

        // An exercise id of 0 means the course has no homework; the click handler checks it again
        // before any request.
        if (item.getExercises() == 0){
            helper.setTextColor(R.id.tv_xiti,mContext.getResources().getColor(R.color.lightgrey));
            tv_xiti.setText("无作业");
        }else {
            tv_xiti.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));
            tv_xiti.setText("作业");
        }

        // Listeners are set on every bind so that a recycled row's views act on the course now
        // shown, not on the one bound before.
        tv_xiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getExercises() == 0){
                    return;
                }
                // The numeric exercise id is sent as text, so 42 becomes "42".
                getTestPaperInfo(item.getExercises()+"");
            }
        });
        // Clicks arrive only while the view is enabled, which convert sets only inside the live
        // window.
        tv_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLiveVideoInfo(item);
            }
        });
        tv_huifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(item.getVideoid()) || "0".equals(item.getVideoid())){
                    return;
                }
                Intent intent = new Intent(mContext,VideoPlayActivity.class);
                intent.putExtra("courseInfo",item);
                // The shared mClass id is overwritten with this row's class id before the model is
                // handed to the player together with the course.
                mClass.setId(item.getClassid()+"");
                intent.putExtra("ClassInfo",mClass);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Posts the course id and school id; a response that parses to no model passes a null meeting
     * number, which initZhuMu turns into a toast instead of a join.
     */
    private void getLiveVideoInfo(CourseModel item) {
        String url = Global.baseUrl + GlobalMethord.get_live_course_info;
        Map<String, String> params = new HashMap<>();
        params.put("id",item.getId()+"");
        params.put("school", Global.mSchool.getId());
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ZhumuModel mZhumu = JsonUtils.fromJson(JsonUtils.pareseData(response), ZhumuModel.class);
                initZhuMu(mZhumu == null ? null : mZhumu.getMeeting_id(),item);
            }

            @Override
            public void onResponseCodeErro(String errorCode) {
                // Server error codes are turned into a readable message through
                // JsonUtils.parseMessage.
                ToastUtils.showShort(JsonUtils.parseMessage(errorCode));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }


    /**
     * Fetches the paper for an exercise id; a response that parses to null opens nothing and shows
     * nothing.
     */
    private void getTestPaperInfo(String id) {
        String url = Global.baseUrl + GlobalMethord.get_test_paper_info;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                TestPaperModel model = JsonUtils.fromJson(JsonUtils.pareseData(response), TestPaperModel.class);
                if (model != null){
                    // stpsubmit chooses between two bundled asset pages, and the paper id and
                    // stored user token go in the query, so paper 7 yields the page followed by
                    // ?id=7&token= and the stored token.
                    String url = model.isStpsubmit()?"file:///android_asset/sptList.html":"file:///android_asset/worList.html";
                    String targetUrl = url+"?id=" + model.getId() + "&token=" + PreferceManager.getInsance().getValueBYkey("userToken");
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extral_url_webview_normal", targetUrl);
                    // The web page is titled with the class name, not the course name.
                    intent.putExtra("extral_title_webview_normal", mClass.getName());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onResponseCodeErro(String errorCode) {
                ToastUtils.showShort(JsonUtils.parseMessage(errorCode));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Joins meeting number no for the given course. If the SDK is not initialised, initSDK starts
     * it and reports through the listener, which registers the meeting listener on success and
     * sets the domain on any result; the join below runs only when isInitialized is already true
     * at the later check.
     */
    private void initZhuMu(String no , final CourseModel model) {
        ZHUMUSdk sdk = ZHUMUSdk.getInstance();
        if (!sdk.isInitialized()){
            sdk.initSDK(mContext, "YOUR_ZHUMU_APP_KEY", "YOUR_ZHUMU_APP_SECRET", "launcher.zhumu.me", new ZHUMUSdkInitializeListener() {
                @Override
                public void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode) {
                    Log.i(TAG, "onZHUMUSdkInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);
                    if (errorCode != 0) {
                        Logger.e("Failed to initialize ZHUMUSDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
                    } else {
                        Logger.d("Initialize ZHUMUSDK successfully.");
                        registerMeetingServiceListener();
                    }
                    ZHUMUSdk.getInstance().setDomain("launcher.zhumu.me");
                    Log.e("domain", PTApp.getInstance().getZoomDomain());
                    return;
                }
            });
        }
        // The service is fetched before the empty-number check, and the attendance listener is
        // attached before the initialisation check, so it is added even when this call ends
        // without joining.
        ZHUMUMeetingService zhumuMeetingService = sdk.getMeetingService();
        // A missing or empty meeting number means no room is assigned to the course. The user is
        // told, and nothing is joined.
        if (TextUtils.isEmpty(no)) {
            Toast.makeText(mContext, "暂无该教室", Toast.LENGTH_LONG
            ).show();
            return;
        };
        // When the status reaches in-meeting, attendance is recorded against this row's class and
        // course ids, once: the listener then leaves the service, so a later join adds only its own.
        zhumuMeetingService.addListener(new ZHUMUMeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus meetingStatus, int i, int i1) {
                Logger.i(meetingStatus+"");
                if (MeetingStatus.MEETING_STATUS_INMEETING.equals(meetingStatus)){
                    mClass.setId(model.getClassid()+"");
                    clockIn(mClass.getId(),model.getId()+"");
                    ZHUMUSdk.getInstance().getMeetingService().removeListener(this);
                }
            }
        });
        // When this check fails the method returns and no join is attempted on this click.
        if (!sdk.isInitialized()){
            Logger.e("ZHUMUSDK has not been initialized successfully");
            return;
        }

        ZHUMUMeetingService meetingService = sdk.getMeetingService();
        // Driving mode, inviting and audio disconnect are turned off, and audio and video stay on
        // when joining.
        ZHUMUJoinMeetingOptions opts = new ZHUMUJoinMeetingOptions();
        opts.no_driving_mode = true;
        opts.no_invite = true;
        opts.no_disconnect_audio = true;
        opts.custom_meeting_id = " ";
        opts.invite_options = 255;
        opts.no_audio = false;
        opts.no_video = false;

        JoinMeetingParams params = new JoinMeetingParams();
        // The meeting display name is the logged-in user's real name, so Global.mUser must already
        // be set.
        params.displayName = Global.mUser.getRealname();
        params.meetingNo = no;
        // The join return code is only logged; a failing value shows nothing to the user.
        int ret = meetingService.joinMeetingWithParams(mContext, params,opts);
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    /**
     * Called only from the init callback after success. It adds a listener whose callback is empty
     * and turns customised meeting UI mode off.
     */
    private void registerMeetingServiceListener() {
        ZHUMUSdk sdk = ZHUMUSdk.getInstance();
        ZHUMUMeetingService meetingService = sdk.getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(new ZHUMUMeetingServiceListener() {
                @Override
                public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode,
                                                   int internalErrorCode) {
                }
            });
        }
        // indicates whether the application is in customized meeting UI mode.
        sdk.getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);

    }


    /**
     * Posts attendance for the class, course and school; all three callbacks are empty, so neither
     * success nor failure shows anything in the UI.
     */
    private void clockIn(String classId,String courseId) {
        String url = Global.baseUrl + GlobalMethord.course_clock_in;
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("course_id", courseId);
        params.put("school", Global.mSchool.getId());
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onResponseCodeErro(String errorCode) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }
}
