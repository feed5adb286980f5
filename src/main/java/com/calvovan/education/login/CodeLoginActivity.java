package com.calvovan.education.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.RegexUtils;
import com.calvovan.education.utils.android.SystemUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;


/**
 * 验证码登录: phone number and SMS code. It is the password login screen with the code form as its
 * layout: the views, clear icons, protocol links and register/find-password actions come from
 * PasswordLoginActivity; here et_code (etPwd) holds the SMS code.
 */
public class CodeLoginActivity extends PasswordLoginActivity {
    /**
     * 获取验证码; not part of PasswordLoginActivity's binding, so it is found by id.
     */
    private TextView tvGetCode;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code is sent.
     */
    private int time = 60;
    /**
     * One Timer for the activity's lifetime; cancelled only in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private String phoneNum;
    private String phoneCode;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneValid()) {
                    return;
                }
                // Two requests: a cctoken first, then the SMS with it; the countdown starts only
                // after the SMS request succeeds.
                getCcToken();
            }
        });
    }

    /**
     * PasswordLoginActivity.onCreate sets activity_password_login; this screen shows the code form
     * instead, which holds every view the inherited binding looks up plus tv_get_code.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_code_login);
    }

    /**
     * The inherited binding routes its clicks here. Login and the link to the other login screen
     * differ from password login; the clear icons, 注册 and 忘记密码 behave as there.
     */
    @Override
    public void setOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (isCanLogin()) {
                    loginWithCode();
                }
                break;
            case R.id.tv_login_code:
                // Labelled 密码登录 on this screen.
                startActivity(new Intent(this, PasswordLoginActivity.class));
                finish();
                break;
            default:
                super.setOnClick(v);
                break;
        }
    }

    /**
     * Reads both fields and shows a toast for the first failing rule; returns true only when all
     * pass.
     */
    private boolean isCanLogin() {
        if (!isPhoneValid()) {
            return false;
        }
        phoneCode = etPwd.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showShort("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * Reads the phone field into phoneNum, which the SMS and login requests send, and shows a
     * toast when it is empty or not a mobile number.
     */
    private boolean isPhoneValid() {
        phoneNum = etNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空");
            return false;
        }
        if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 获取临时cc
     */
    private void getCcToken() {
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
     * 发送登录验证码
     */
    private void sendSms(String cctoken) {
        String requestUrl = Global.baseUrl + GlobalMethord.code_login_sendsms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("type", "2");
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
     * 定时: locks 获取验证码 for 60 seconds, one tick per second, as RegisterActivity does.
     */
    private void countDown() {
        time = 60;
        // A second tap before the first reply starts a second countdown; the first task stops here.
        if (timerTask != null) {
            timerTask.cancel();
        }
        // A TimerTask cannot be scheduled twice, so a new one is made per countdown.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer thread; view changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0) {
                            time--;
                            tvGetCode.setText("重新获取(" + time + "s)");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            timerTask.cancel();
                            // Drops the cancelled task; the Timer stays usable for the next code.
                            timer.purge();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 登录: the password-login endpoint, which accepts the SMS code as phonecode in place of a
     * password; then the same steps as PasswordLoginActivity after its login.
     */
    private void loginWithCode() {
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneNum);
        params.put("phonecode", phoneCode);
        params.put("client", "4");
        params.put("clientid", SystemUtils.getSysTelephoneSerialNum(this));
        login(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no further ticks touch views after the activity is gone.
        timer.cancel();
    }
}
