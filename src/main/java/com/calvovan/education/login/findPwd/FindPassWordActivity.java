/*
 * Runs a phone-based password reset on one screen. Tapping the get-code text checks the phone
 * number, fetches a cctoken, and then requests an SMS code; once that request succeeds, it starts
 * a 60-second countdown on a Timer. Tapping next checks the code and new password, posts them for
 * verification to get an fptoken, and then posts the reset itself. Each request starts only from
 * the previous request's success callback, and the phone number, password and fptoken are kept in
 * fields shared by those callbacks. A network failure or error response at any step only shows a
 * toast and ends the chain.
 */
package com.calvovan.education.login.findPwd;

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
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.login.register.RegisterActivity;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.RegexUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

public class FindPassWordActivity extends BaseActivity {

    /**
     * The bound views are public so FindPassWordActivity_ViewBinding can assign them directly, and
     * they stay null until that binding has run.
     */
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    private Context mContext;
    /**
     * Seconds left on the get-code countdown; countDown sets it to 60 and each tick lowers it on
     * the UI thread until it reaches 0.
     */
    private int time = 60;
    /**
     * One Timer serves the whole activity: each countdown schedules a new task on it, and
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Holds the countdown task currently scheduled, so a new countdown can cancel the old one and
     * the task can cancel itself at zero.
     */
    private TimerTask timerTask;
    /**
     * phoneNum is set by isCanSendCode and reused by the verify and reset requests, so they use
     * the number last validated on a get-code tap rather than whatever etNum shows now.
     */
    private String phoneNum, pwd, fptoken;
    /**
     * Decides whether a successful reset opens LoginActivity before this screen finishes.
     */
    private boolean isLogin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initData();
        setEvent();
    }

    /**
     * The view binding wires these four ids here through debouncing listeners, while ivBack is
     * wired separately in setEvent.
     */
    @OnClick({R.id.btn_next, R.id.iv_clear, R.id.tv_get_code, R.id.ll_register})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next://下一步
                // Only emptiness is checked here, because the watcher in initData already caps the
                // code at six characters and the verify request decides whether it matches.
                String code = etCode.getText().toString();
                pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                // Starts the verify-then-reset chain; resetPassword later receives the pwd value
                // read just above.
                verificationAuth(code);
                break;
            case R.id.tv_get_code://获取验证码
                // isCanSendCode also stores the number in phoneNum, which getCcToken's callback
                // then passes to sendVerificationCode.
                if (isCanSendCode()) {
                    getCcToken();
                }
                break;
            case R.id.iv_clear://清除
                etNum.setText("");
                break;
            // Finishing after starting registration means pressing back there does not return to
            // this screen.
            case R.id.ll_register://去注册
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
                break;
        }
    }

    private void initData() {
        mContext = this;
        etNum.setFocusable(true);
        // Defaults to true when the extra is missing, which matches the field's initial value.
        isLogin = getIntent().getBooleanExtra("isLogin", true);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims input past six characters. Pasting 1234567 shows a toast, sets the text to
                // 123456 and moves the cursor to the end. That setText fires this watcher again
                // with length 6, which changes nothing, so it does not loop.
                if (!TextUtils.isEmpty(s) && s.length() > 6) {
                    ToastUtils.showShort("验证码长度为6位数");
                    etCode.setText(s.toString().substring(0, 6));
                    etCode.setSelection(etCode.getText().toString().length());
                }
            }
        });
    }

    /**
     * 判断是否可以发送验证码
     */
    private boolean isCanSendCode() {
        // The number is stored here even when validation fails, and later requests read this
        // field.
        phoneNum = etNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空！");
            return false;
        } else if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Resetting before scheduling makes each successful send restart from 60.
        time = 60;
        // A second tap before the first reply starts a second countdown; the first task stops here.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With zero delay and a 1000 ms period, the first tick runs at once and
                        // shows 59s. The 60th tick shows 0s about 59 seconds later, and the 61st
                        // takes the else branch, re-enabling the text and stopping the task.
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            // Cancelling the task and purging removes it from the timer's queue
                            // while leaving the Timer usable for the next countdown.
                            timerTask.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(String phone, String cctoken) {
        // Reached only from getCcToken's success callback, so cctoken is the value just fetched.
        String url = Global.baseUrl + GlobalMethord.findPwd_send_sms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phone);
        params.put("type", "2");
        params.put("code", "1234");
        params.put("client", "4");
        params.put("cctoken", cctoken);
        // The countdown starts only on success, so a failed or rejected send leaves the get-code
        // text as it was.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // After onDestroy the timer is cancelled and can take no countdown.
                if (!isDestroyed()) {
                    countDown();
                }
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }
        });
    }

    /**
     * 验证
     */
    private void verificationAuth(String code) {
        // phoneNum comes from the last get-code tap and is still null if get-code was never
        // tapped.
        String url = Global.baseUrl + GlobalMethord.findPwd_auth_check;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("type", "2");
        params.put("scode", code);
        params.put("code", "1234");
        params.put("client", "4");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // The fptoken from this response is stored and then sent with the reset, which is
                // posted straight from here, so the user taps next only once.
                String data = JsonUtils.pareseData(response);
                fptoken = JsonUtils.getStringValue(data, "fptoken");
                resetPassword(pwd);
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }
        });
    }

    /**
     * Back just finishes, the phone watcher toggles the clear icon, and the support text opens
     * another screen through IntentUtils.
     */
    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tapping the clear icon empties the field, which fires this watcher and hides the
                // icon again.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startTechnologySupptortActivity(mContext);
            }
        });
    }

    /**
     * 获取白名单
     */
    private void getCcToken() {
        // Fetches the cctoken that sendVerificationCode needs, sending an empty value parameter.
        String url = Global.baseUrl + GlobalMethord.get_white_list;
        Map<String, String> params = new HashMap<>();
        params.put("value", "");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String cctoken = JsonUtils.getStringValue(data, "cctoken");
                // phoneNum is read when the response arrives, so it holds whatever the latest
                // isCanSendCode call stored.
                sendVerificationCode(phoneNum, cctoken);
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String newPwd) {
        String url = Global.baseUrl + GlobalMethord.findPwd_reset_pwd;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("fptoken", fptoken);
        // The key newpasswrod is spelled the same way ResetPassWordActivity sends it.
        params.put("newpasswrod", newPwd);
        params.put("client", "4");
        params.put("type", "2");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // On success, isLogin decides whether LoginActivity opens, and this screen
                // finishes either way.
                ToastUtils.showShort("重置密码成功");
                if (isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer also drops any scheduled countdown task, so no more ticks post UI
        // updates after destroy.
        timer.cancel();
    }
}
