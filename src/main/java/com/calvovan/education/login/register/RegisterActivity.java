/*
 * First registration screen: it validates a phone number, requests an SMS code, and registers and
 * signs in a student in one flow. Tapping tv_get_code first fetches a cctoken from the white-list
 * endpoint. sendSms then posts that token with the phone number and invitation code, and only a
 * successful send starts the 60-second countdown that disables the button. Tapping register
 * validates phone, code and password. After that, register, login and getCurrentUser run as a
 * chain of callbacks, each one started from the previous one's success. One timer is shared by
 * every countdown and is cancelled in onDestroy.
 */
package com.calvovan.education.login.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.login.CompleteUserInfoActivity;
import com.calvovan.education.login.PasswordLoginActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.RegexUtils;
import com.calvovan.education.utils.android.SystemUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.btn_register)
    public Button btnRegister;
    @BindView(R.id.et_Invitation_Code)
    public EditText etInvateCode;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    private Context mContext;
    /**
     * Seconds left in the countdown; countDown resets it to 60 and each tick lowers it by one on
     * the UI thread.
     */
    private int time = 60;
    /**
     * One Timer for the whole life of the activity; after onDestroy cancels it, it accepts no more
     * tasks.
     */
    private Timer timer = new Timer();
    /**
     * The current countdown task, kept so a new countdown can cancel the old one and the task can
     * cancel itself at zero.
     */
    private TimerTask timerTask;
    private String phoneNum;
    private String phoneCode;//验证码
    private String rcode;//邀请码
    private String pwd;//登录密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        setEvent();
    }

    @OnClick({R.id.tv_get_code, R.id.btn_register, R.id.iv_clear, R.id.ll_login})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Phone and invitation code are stored in fields now because sendSms reads them
                // later, inside a callback.
                phoneNum = etNum.getText().toString();
                rcode = etInvateCode.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (!RegexUtils.isMobile(phoneNum)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    return;
                }
                getCcToken();
                break;
            case R.id.btn_register:
                phoneCode = etCode.getText().toString();
                phoneNum = etNum.getText().toString();
                rcode = etInvateCode.getText().toString();
                pwd = etPwd.getText().toString();
                // Checks run in order (phone empty, phone format, code, password), and the first
                // failure returns with a toast. The invitation code is never checked, so it may be
                // empty.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (!RegexUtils.isMobile(phoneNum)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                register();
                break;
            case R.id.iv_clear:
                // Only the phone field has a clear icon on this screen.
                etNum.setText("");
                break;
            case R.id.ll_login:
                startActivity(new Intent(mContext, PasswordLoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        etNum.setFocusable(true);
        //输入的验证码长度
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Limits the code to six characters. Pasting 12345678 shows a toast and sets the
                // text to 123456. That setText runs this watcher again, but a length of 6 fails
                // the check, so it does not loop. setSelection then puts the cursor after the last
                // character.
                if (!TextUtils.isEmpty(editable) && editable.length() > 6) {
                    ToastUtils.showShort("验证码长度为6位数");
                    etCode.setText(editable.toString().substring(0, 6));
                    etCode.setSelection(etCode.getText().toString().length());
                }
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendSms(String cctoken) {
        // cctoken comes from the white-list reply; phoneNum and rcode are the values captured when
        // get-code was tapped.
        String requestUrl = Global.baseUrl + GlobalMethord.register_send_sms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("code", "1111");
        params.put("type", "2");
        params.put("rcode", rcode);
        params.put("client", "4");
        params.put("cctoken", cctoken);
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                // After onDestroy the timer is cancelled and can take no countdown.
                if (!isDestroyed()) {
                    countDown();
                }
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 定时
     */
    private void countDown() {
        // Each successful send restarts the full count, even if an earlier countdown is still
        // running.
        time = 60;
        // A second tap before the first reply starts a second countdown; the first task stops here.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so every view change is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick runs at once and shows 59s, and the tick at about
                        // 59 seconds shows 0s. The next tick sees 0, re-enables the button and
                        // cancels the task. The button therefore stays disabled for about 60
                        // seconds.
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            timerTask.cancel();
                            // cancel stops further ticks, and purge drops cancelled tasks from the
                            // shared timer's queue.
                            timer.purge();
                        }
                    }
                });

            }
        };
        // Starts with no delay and repeats every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * 监听输入文本框
     */
    private void setEvent() {
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startTechnologySupptortActivity(mContext);
            }
        });
        // Back only finishes this screen; nothing entered is kept.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 获取临时cc
     */
    private void getCcToken() {
        // Posts an empty value to the white-list endpoint. The SMS is sent only from this reply's
        // success, so an error here sends no code and starts no countdown.
        String requestUrl = Global.baseUrl + GlobalMethord.get_white_list;
        Map<String, String> params = new HashMap<>();
        params.put("value", "");
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                String cctoken = JsonUtils.getStringValue(JsonUtils.pareseData(result), "cctoken");
                sendSms(cctoken);
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }
    /**
     * 注册
     */
    private void register() {
        // Uses the values captured at the last register tap, not values read again from the views.
        String requestUrl = Global.baseUrl + GlobalMethord.register_student;
        String mobileId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("password", pwd);
        params.put("code", "1111");
        params.put("rcode", rcode);
        params.put("client", "4");
        params.put("phonecode", phoneCode);
        params.put("clientid", mobileId);
        params.put("source", "1");
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                ToastUtils.showShort("注册成功");
                // Signs in at once with the phone number and password that were just registered.
                login(phoneNum, pwd);
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 登录
     */
    private void login(String phone, String password) {
        String mobileId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", password);
        params.put("client", "4");
        params.put("clientid", mobileId);

        String requestUrl = Global.baseUrl + GlobalMethord.pwd_login;
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                String token = JsonUtils.getStringValue(JsonUtils.pareseData(result), "token");
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                // The sticky event stays with EventBus, so subscribers that register later still
                // receive this login notice.
                EventBus.getDefault().postSticky("登录成功");
                // User info is fetched only after the token has been saved above.
                getCurrentUser();

            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getCurrentUser() {
        String requestUrl = Global.baseUrl + GlobalMethord.get_student_info;
        Map<String, String> params = new HashMap<>();
        // Sends an empty parameter map; the reply's data part is parsed into StudentModel.
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                StudentModel user = JsonUtils.fromJson(JsonUtils.pareseData(result), StudentModel.class);
                // When parsing yields null nothing further happens: no toast, no navigation, and
                // this screen stays open.
                if (user != null) {
                    Global.mUser = user;
                    // Kept both in the shared Global.mUser and in preferences under StudentModel.
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", user);
                    // A sex value of 1 leads to the profile completion screen; any other value
                    // opens the home screen.
                    if (Global.mUser.getSex() == 1) {
                        startActivity(new Intent(mContext,CompleteUserInfoActivity.class));
                    } else {
                        IntentUtils.startHomeActivity(mContext);
                    }
                    finish();
                }
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, so no task keeps running after the activity is destroyed.
        timer.cancel();
    }
}
