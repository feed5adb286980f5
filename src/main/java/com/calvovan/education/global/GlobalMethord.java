/*
 * Names the server endpoints the app calls, as public static strings. Most values are relative
 * paths such as student/class/pager, which callers join onto Global.baseUrl; ClassListFragment
 * builds its request URL that way. The privacy, user-agreement and support entries are instead
 * complete HTTPS page addresses, so they must not be prefixed. None of the fields is final, so any
 * code can reassign an endpoint at runtime, and every later caller then sees the new value.
 */
package com.calvovan.education.global;

public class GlobalMethord {
    //微信登录
    public static String we_chat_login="weixin/app/login";
    //密码登录
    public static String pwd_login="login/student";
    //发送短信验证码
    public static String code_login_sendsms="login/sendsms";
    //隐私协议
    public static String yinsi_xieyi="https://public.system.oss.school-platform.example/app/6268_privacy.html";
    //用户协议
    public static String yonghu_xieyi="https://public.system.oss.school-platform.example/app/6268_registered.html";
    //技术支持
    public static String jishu_zhichi="https://public.system.oss.school-platform.example/app/6268_support.html";
    //注册获取验证码
    public static String register_send_sms="register/sendsms";
    //注册
    public static String  register_student="register/student";
    //得到图片验证码
    public static String get_cctoken="captcha/cctoken";
    //忘记密码
    public static String findPwd_send_sms="passport/fpassword/sendsms";
    //忘记密码，验证图片验证码以及短信验证码
    public static String findPwd_auth_check="passport/fpassword";
    //忘记密码，重置密码
    public static String findPwd_reset_pwd="passport/rpassword";
    //得到学生信息
    public static String get_student_info="student/info";
    //获取班级列表
    public static String get_class_list="student/class/pager";
    //获取系统信息
    public static String get_system_info="context/system/get";
    //获取课表信息
    public static String get_course_list="student/course/pager";
    //图片上传
    public static String upload_photo="student/headpicture/upload";
    //绑定手机
    public static String bind_phone_send_sms="student/bindphone/sendsms";
    //绑定手机
    public static String bind_phone="student/bindphone";
    //获取类表
    public static String class_hour_list="student/clockinnsmorder/pager";
    //更新学生资料
    public static String update_student_info="student/update";
    //刷新robot
    public static String  get_white_list="captcha/cctoken/whitelist";
    //签到
    public static String course_clock_in="student/clockin";
    //解绑微信
    public static String unbind_wx="student/weixin/unbind";
    //获取服务器时间
    public static String get_server_time="datetime/get";
    //获取视频信息
    public static String get_course_video_info="student/course/video/info";
    //学习情况
    public static String study_record_list="student/clockin/pager";
    //获取学校信息
    public static String get_school_info="school/public/info";

    //测试集合
    public static String testpaper_list="os/testpaper/relationstudent/pager";
    //获取试题信息
    public static String get_test_paper_info="student/testpaper/get";
    //用户提交测试的接口
    public static String get_test_result="student/stp/submit/add";
    //加入班级
    public static String join_class="os/classcode/usecode";
    //根据key 获取图片
    public static String get_image_by_key="image/system/get";
    //退出学校
    public static String quit_school="student/quitschool";
    //得到直播列表
    public static String get_live_course_list="os/livevideo/pager";
    //获取用户绑定的学校列表
    public static String get_school_list="student/school/list";
    //添加阅览次数
    public static String add_count="os/school/visitor/add";

    /**
     * Path for submitting how far a course video has been played; like the other os/ paths it is a
     * relative path to be appended to Global.baseUrl.
     */
    public static String save_video_progress="os/course/progress/submit";
    //检查课程是否签到，或者播放直播
    public static String get_course_info="student/course/get";

    //学期
    public static String get_subject_list="student/subject/list";
    //获取直播
    public static String get_live_info="student/livecourse/live";
    /**
     * Live-video lookup under the os/ route, separate from get_live_info, which uses the
     * student/livecourse route; a caller must choose the right one of the two.
     */
    public static String get_live_course_info="os/livevideo/live";
    //课程资料
    public static String study_data_list="os/doc/list";
    //资料的详细
    public static String study_data_info="os/doc/info";
    /**
     * Adds under student/stp, one level above submit_paper, which inserts an extra submit/ segment
     * before add.
     */
    public static  String submit_question="student/stp/add";
    /**
     * Holds the same path as get_test_result, so both names reach one endpoint; changing only one
     * of them makes the two names point to different endpoints.
     */
    public static  String submit_paper="student/stp/submit/add";
}
