/*
 * Binds the lesson rows of one class and turns three row labels into actions: entering a live
 * classroom, playing a recording, and opening homework. Which labels show and how they read
 * depends on the class type set through setmClass. For live classes it also depends on a time set
 * through setTime, or else the device clock. Entering a classroom fetches a meeting number from
 * the server, initialises the meeting SDK if needed, joins the meeting, and posts attendance once
 * the status reports in-meeting. Homework fetches a test paper and opens a bundled HTML page in
 * WebViewActivity.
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
import com.calvovan.education.video.AudioPlayActivity;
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

public class CourseListAdapter extends BaseQuickAdapter<CourseModel, BaseViewHolder> {
    /**
     * The class whose lessons are listed. convert and the click handlers read its type, id and
     * name without a null check, so setmClass must run before any row is bound.
     */
    private ClassModel mClass;
    /**
     * When this string is non-empty it replaces the current time in the live-class window checks.
     * When it is empty or null, ViewHelper.getCurrentFullTime() is used instead.
     */
    private String mTime;

    public void setmClass(ClassModel mClass) {
        this.mClass = mClass;
    }

    public void setTodayCourseBackground(boolean todayCourseBackground) {
        isTodayCourse = todayCourseBackground;
    }

    private boolean isTodayCourse = false;

    /**
     * Rebinds every row, because convert computes the classroom label and its enabled state from
     * this time.
     */
    public void setTime(String mTime) {
        this.mTime = mTime;
        notifyDataSetChanged();
    }

    public CourseListAdapter(int layoutResId, @Nullable List<CourseModel> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CourseModel item) {
        //为item中的控件设置数据
        helper.setText(R.id.tv_course_name, item.getName());
        // The sort number is wrapped in a lesson-number label, so sortno 3 becomes "第3讲".
        helper.setText(R.id.tv_class_name, "第" + item.getSortno() + "讲");
        if ("全视频直播".equals(mClass.getType())) { //直播课程
            // Live lessons show their start time instead of a duration. Slashes in begindate are
            // first replaced with dashes, so a yyyy/MM/dd HH:mm value becomes yyyy-MM-dd HH:mm
            // before it is reformatted.
            helper.setText(R.id.tv_duration, ViewHelper.convertStrToFormatDateStr(item.getBegindate().replaceAll("/", "-"), "yyyy-MM-dd HH:mm"));
        } else {
            helper.setText(R.id.tv_duration, "时长" + item.getDuration() + "分钟");
        }
        final TextView tvStatus = helper.getView(R.id.tv_status);
        final TextView tvZhibo = helper.getView(R.id.tv_zhibo);
        final TextView tvHuifang = helper.getView(R.id.tv_huifang);
        final TextView tvXiti = helper.getView(R.id.tv_xiti);
        View vertical_view_1 = helper.getView(R.id.vertical_view_1);

        // Livestate 1, 2 and 3 map to the started, not-started and finished labels. Any other
        // value leaves the text and background as the view already had them, which on a recycled
        // row belong to the previous lesson.
        switch (item.getLivestate()) {
            case 1:
                tvStatus.setText("开课中");
                tvStatus.setBackgroundResource(R.drawable.shape_left_round_appcolor);
                break;
            case 2:
                tvStatus.setText("未开课");
                tvStatus.setBackgroundResource(R.drawable.shape_left_round_gray);
                break;
            case 3:
                tvStatus.setText("已结课");
                tvStatus.setBackgroundResource(R.drawable.shape_left_round_gray);
                break;
        }

        // For live classes the classroom label has three outcomes, tested in this order: too
        // early, after the end, or open. Only the open case enables it and applies the pressable
        // colour.
        if ("全视频直播".equals(mClass.getType())) { //直播课程
            tvZhibo.setVisibility(View.VISIBLE);
            String currentTime;
            if (TextUtils.isEmpty(mTime)) {
                currentTime = ViewHelper.getCurrentFullTime();
            } else {
                currentTime = mTime;
            }
            // The opening cutoff is begindate passed through getBeforeMinutesTime with 20, then
            // turned into a timestamp. A compareDateWithNow result of 1 against the current time
            // is treated as too early.
            long beginTime = DateUtils.dateToUnixTimestamp(ViewHelper.getBeforeMinutesTime(item.getBegindate(), 20));
            int beginResult = DateUtils.compareDateWithNow(beginTime, currentTime);
            if(beginResult==1){
                //未能开课
                tvZhibo.setEnabled(false);
                tvZhibo.setText("未到开课时间");
                helper.setTextColor(R.id.tv_zhibo,mContext.getResources().getColor(R.color.lightgrey));
            }else {
                // This is reached only once the cutoff test did not return 1. A result of -1
                // against enddate is treated as after class, and any other result enables entry.
                long endTime = DateUtils.dateToUnixTimestamp(item.getEnddate());
                int endResult = DateUtils.compareDateWithNow(endTime,currentTime);
                if(endResult==-1){
                    tvZhibo.setEnabled(false);
                    tvZhibo.setText("非开课时间");
                    helper.setTextColor(R.id.tv_zhibo,mContext.getResources().getColor(R.color.lightgrey));
                }else {
                    tvZhibo.setEnabled(true);
                    tvZhibo.setText("进入教室");
                    // A colour state list is used here rather than a single colour, so the enabled
                    // label changes colour when pressed.
                    tvZhibo.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));

                }

            }
        } else {
            // Non-live lessons hide the status label, the classroom label and the divider next to
            // it.
            tvStatus.setVisibility(View.GONE);
            tvZhibo.setVisibility(View.GONE);
            vertical_view_1.setVisibility(View.GONE);
        }

        // An empty video id and the string "0" both mean no media. The label then names what is
        // missing for the class type. A type other than live, on-demand or audio leaves the old
        // text in place.
        if (TextUtils.isEmpty(item.getVideoid()) || "0".equals(item.getVideoid())) {
            helper.setTextColor(R.id.tv_huifang, mContext.getResources().getColor(R.color.lightgrey));
            if ("全视频直播".equals(mClass.getType())) { //直播课程
                tvHuifang.setText("无回放");
            } else if ("点播课程".equals(mClass.getType())) {
                tvHuifang.setText("无视频");
            } else if ("音频课程".equals(mClass.getType())) {
                tvHuifang.setText("无音频");
            }
        } else {
            tvHuifang.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));
            if ("全视频直播".equals(mClass.getType())) { //直播课程
                tvHuifang.setText("课程回放");
            } else if ("点播课程".equals(mClass.getType())) {
                tvHuifang.setText("视频学习");
            } else if ("音频课程".equals(mClass.getType())) {
                tvHuifang.setText("音频学习");
            }
        }

        // Exercises holds the homework paper id, with 0 meaning none. The same number is sent as
        // the id to getTestPaperInfo, so 17 requests paper "17".
        if (item.getExercises() == 0) {
            helper.setTextColor(R.id.tv_xiti,mContext.getResources().getColor(R.color.lightgrey));
            tvXiti.setText("无作业");
        } else {
            tvXiti.setTextColor(mContext.getResources().getColorStateList(R.color.color_text_appcolor_pressed));
            tvXiti.setText("作业");
        }

        //作业
        tvXiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getExercises() == 0) return;
                getTestPaperInfo("" + item.getExercises());
            }
        });
        //直播
        tvZhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // There is no time check in this handler; it relies on setEnabled(false) above to
               // block taps outside the class window.
               getLiveVideoInfo(item);
            }
        });

        //回放
        tvHuifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有无回放
                if (TextUtils.isEmpty(item.getVideoid()) || "0".equals(item.getVideoid())) {
                    return;
                }
                // Audio classes open the audio player and every other type opens the video player.
                // Both receive the lesson and its class as extras under "courseInfo" and
                // "ClassInfo".
                if ("音频课程".equals(mClass.getType())) {
                    Intent intent = new Intent(mContext, AudioPlayActivity.class);
                    intent.putExtra("courseInfo", item);
                    intent.putExtra("ClassInfo", mClass);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("courseInfo", item);
                    intent.putExtra("ClassInfo", mClass);
                    mContext.startActivity(intent);
                }

            }
        });
    }


    /**
     * 获取直播课程信息
     *
     * @param item
     */
    private void getLiveVideoInfo(final CourseModel item) {
        // Posts the lesson id and the current school id. The data part of the reply is parsed as a
        // ZhumuModel, and a reply that does not parse passes a null meeting number to initZhuMu.
        String url = Global.baseUrl + GlobalMethord.get_live_course_info;
        Map<String, String> param = new HashMap<>();
        param.put("id", item.getId() + "");
        param.put("school", Global.mSchool.getId());
        StringRequest.postAsyn(url, param, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                ZhumuModel model = JsonUtils.fromJson(data, ZhumuModel.class);
                initZhuMu(model == null ? null : model.getMeeting_id(), item);
            }

            @Override
            public void onResponseCodeErro(String response) {
                // Error replies show the server's message, and transport failures show a generic
                // retry message.
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }


    /**
     * 通过作业id来获取作业答案
     *
     * @param id
     */
    private void getTestPaperInfo(String id) {
        // The id is the homework paper id taken from CourseModel.getExercises().
        String url = Global.baseUrl + GlobalMethord.get_test_paper_info;
        Map<String, String> param = new HashMap<>();
        param.put("id", id);

        StringRequest.postAsyn(url, param, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                TestPaperModel item = JsonUtils.fromJson(data, TestPaperModel.class);
                // If the data does not parse to a TestPaperModel, nothing opens and no message is
                // shown.
                if (item != null) {
                    // Stpsubmit decides which bundled asset page opens. The paper id and the
                    // stored user token are appended as query parameters, so paper 42 gives
                    // "?id=42&token=" followed by the token.
                    String url = item.isStpsubmit() ? "file:///android_asset/sptList.html" : "file:///android_asset/worList.html";
                    StringBuffer stringBuffer = new StringBuffer(url);
                    stringBuffer.append("?id=").append(item.getId());
                    stringBuffer.append("&token=").append(PreferceManager.getInsance().getValueBYkey("userToken"));


                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extral_url_webview_normal", stringBuffer.toString());
                    // The page title is the class name, so mClass must still be set when the reply
                    // arrives.
                    intent.putExtra("extral_title_webview_normal", mClass.getName());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });

    }


    /**
     * Initialises the meeting SDK when it reports uninitialised, then joins meeting meet_no under
     * the current user's real name. The SDK setup step runs before the meeting number is checked,
     * so it also happens for a null number.
     */
    private void initZhuMu(final String meet_no, final CourseModel model) {
        ZHUMUSdk sdk = ZHUMUSdk.getInstance();

        if (!sdk.isInitialized()) {
            String sdkKey = "YOUR_ZHUMU_SDK_KEY";
            String sdkSecret = "YOUR_ZHUMU_SDK_SECRET";
            String domain = "launcher.zhumu.me";

            ZHUMUSdkInitializeListener listener = new ZHUMUSdkInitializeListener() {
                @Override
                public void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode) {
                    Log.i(TAG, "onZHUMUSdkInitializeResult, errorCode=" + errorCode + ", internalErrorCode=" + internalErrorCode);

                    // 0 表示初始化成功
                    if (errorCode != 0) {
                        Logger.e("Failed to initialize ZHUMUSDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
                    } else {
                        Logger.d("Initialize ZHUMUSDK successfully.");
                        registerMeetingServiceListener();
                    }

                    ZHUMUSdk.getInstance().setDomain("launcher.zhumu.me");


                    Log.e("domain", PTApp.getInstance().getZoomDomain());
                }

            };

            sdk.initSDK(mContext, sdkKey, sdkSecret, domain, listener);
        }

        ZHUMUMeetingService meetingService = sdk.getMeetingService();
        // A missing or empty meeting number shows a toast and joins nothing.
        if (TextUtils.isEmpty(meet_no)) {
            Toast.makeText(mContext, "暂无该教室", Toast.LENGTH_LONG).show();
            return;
        }

        // This listener records attendance for mClass and this course when the status becomes
        // in-meeting, then leaves the service, so a later join adds only its own.
        meetingService.addListener(new ZHUMUMeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
                Logger.i(meetingStatus + "");
                // 进入会议后签到
                if (MeetingStatus.MEETING_STATUS_INMEETING.equals(meetingStatus)) {
                    clockIn(mClass.getId(), "" + model.getId());
                    ZHUMUSdk.getInstance().getMeetingService().removeListener(this);
                }
            }
        });


        // This check comes after the attendance listener is added. A tap while the SDK still
        // reports uninitialised therefore leaves that listener registered but joins nothing.
        if (!sdk.isInitialized()) {
            Logger.e("ZHUMUSDK has not been initialized successfully");
            return;
        }
        meetingService = sdk.getMeetingService();
        // The join options hide driving mode and the invite control and keep audio connected, with
        // audio and video both left on. custom_meeting_id is a single space.
        final ZHUMUJoinMeetingOptions opts = new ZHUMUJoinMeetingOptions();
        opts.no_driving_mode = true;
        opts.no_invite = true;
        opts.no_disconnect_audio = true;
        opts.custom_meeting_id = " ";
        opts.invite_options = 255;

        opts.no_audio = false;
        opts.no_video = false;

        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = Global.mUser.getRealname();
        params.meetingNo = meet_no;

        // The return code is only logged, so a failed join shows the user nothing.
        int ret = meetingService.joinMeetingWithParams(mContext, params, opts);
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    /**
     * 会议监听事件
     */
    private void registerMeetingServiceListener() {
        // Adds a status listener with an empty body when the meeting service exists. The
        // customised meeting UI is turned off whether or not that service is present.
        ZHUMUSdk sdk = ZHUMUSdk.getInstance();
        ZHUMUMeetingService meetingService = sdk.getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(new ZHUMUMeetingServiceListener() {
                @Override
                public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {

                }
            });
        }

        sdk.getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);
    }

    /**
     * 课程签到
     *
     * @param class_id
     * @param course_id
     */
    private void clockIn(String class_id, String course_id) {
        // Posts the class id, course id and school id as an attendance record. All three callbacks
        // are empty, so success and failure are both silent.
        String url = Global.baseUrl + GlobalMethord.course_clock_in;
        Map<String, String> param = new HashMap<>();
        param.put("class_id", class_id);
        param.put("course_id", course_id);
        param.put("school", Global.mSchool.getId());


        StringRequest.postAsyn(url, param, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

}
