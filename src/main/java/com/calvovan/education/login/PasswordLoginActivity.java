/*
 * Lets a user sign in with a phone number and password, then sends them on to the next screen.
 * Taps on the bound views reach setOnClick. It either checks the two fields with isCanLogin and
 * calls login, or opens the register, password-recovery or code-login screen and closes this one.
 * login(phone, pwd) packs the form into a map and hands it to login(Map). The async callback of
 * login(Map) stores the returned token, posts a sticky event and calls getCurrentUser.
 * getCurrentUser loads the student profile, keeps it in Global and in preferences, and opens the
 * profile-completion screen or home before finishing.
 */
package com.calvovan.education.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.login.findPwd.FindPassWordActivity;
import com.calvovan.education.login.register.RegisterActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.RegexUtils;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.SystemUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录
 */

public class PasswordLoginActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate. It serves as the context for intents and helper calls,
     * including those made from network callbacks.
     */
    private Context mContext;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_clear2)
    public ImageView ivClear2;
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    /**
     * The password field is bound to the view whose id is et_code.
     */
    @BindView(R.id.et_code)
    public EditText etPwd;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.tv_privacyProtocol)
    public TextView tvPrivacyProtocol;
    @BindView(R.id.tv_userProtocol)
    public TextView tvUserProtocol;
    @BindView(R.id.tv_version_code)
    public TextView tvVersion;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    /**
     * isCanLogin fills these from the text fields on every login tap. setOnClick reads them only
     * after that method returns true, so they hold the values that were just checked.
     */
    private String phoneNum = "";
    private String pwd = "";

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_password_login);
        mContext = this;
        // tvVersion is read right after setContentView, so the view binding has to be in place by
        // then.
        tvVersion.setText(ViewHelper.getVersionName(mContext));
        setEvent();
    }

    @OnClick({R.id.tv_login_code,R.id.btn_login,R.id.ll_register,R.id.tv_find_password,
            R.id.iv_clear,R.id.iv_clear2})
    public void setOnClick(View v){
        // Each navigation branch finishes this activity after starting the next one, so pressing
        // back on the new screen does not return here.
        switch (v.getId()) {
            case R.id.btn_login:
                if (isCanLogin()) {
                    login(phoneNum, pwd);
                }
                break;
            case R.id.ll_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
                break;
            case R.id.tv_find_password:
                startActivity(new Intent(mContext, FindPassWordActivity.class));
                finish();
                break;
            case R.id.tv_login_code:
                startActivity(new Intent(mContext, CodeLoginActivity.class));
                finish();
                break;
            // Clearing the text fires the watchers set in setEvent, which then hide the matching
            // clear icon.
            case R.id.iv_clear:
                etNum.setText("");
                break;
            case R.id.iv_clear2:
                etPwd.setText("");
                break;
            default:

                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty phone, then
     * empty password, then phone format via RegexUtils.isMobile. So an empty phone plus an empty
     * password reports only the phone. The password itself never gets a format check.
     */
    private boolean isCanLogin() {
        phoneNum = etNum.getText().toString();
        pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空！");
            return false;
        }
        if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the clear icon only while the field holds text. Typing one digit makes it visible,
        // and deleting it sets GONE again, so the icon then takes no layout space.
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())){
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        // The same toggle, for the password field and its clear icon.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!TextUtils.isEmpty(editable.toString())){
                    ivClear2.setVisibility(View.VISIBLE);
                }else {
                    ivClear2.setVisibility(View.GONE);
                }
            }
        });
        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startTechnologySupptortActivity(mContext);
            }
        });
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both protocol links open WebViewActivity with a title and a URL passed under the
                // same two extra keys.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "隐私协议");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yinsi_xieyi);
                startActivity(intent);
            }
        });
        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "用户协议");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yonghu_xieyi);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the form from the checked fields, a fixed client value of "4", and a clientid from
     * SystemUtils.getSysTelephoneSerialNum for this device.
     */
    private void login(String phone, String pwd) {
        String id = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", pwd);
        params.put("client", "4");
        params.put("clientid", id);
        login(params);
    }

    /**
     * Posts the login form (CodeLoginActivity sends the SMS code as phonecode in place of the
     * password); on success the token is stored and the profile loaded.
     */
    void login(Map<String, String> params) {
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.pwd_login, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The payload is unwrapped with JsonUtils.pareseData before the token is read. An
                // empty or missing token is not saved, but the flow still goes on.
                String json = JsonUtils.pareseData(response);
                // 登录成功，存储token
                String userToken = JsonUtils.getStringValue(json, "token");
                if (!TextUtils.isEmpty(userToken)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", userToken);
                }
                // Posted sticky, so a subscriber that registers after this point still receives
                // it. It is sent before the profile request, whether or not a token was stored.
                EventBus.getDefault().postSticky("登录成功");
                getCurrentUser();

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Transport failures and error-code responses only show a toast, and the screen
                // stays open for another try.
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    private void getCurrentUser() {
        // Posts with an empty parameter map.
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.get_student_info, new HashMap<String, String>(),
                new StringResponseCallBack() {
                    @Override
                    public void onResponse(String response) {
                        StudentModel model = JsonUtils.fromJson(JsonUtils
                                .pareseData(response), StudentModel.class);
                        // If parsing yields null, nothing happens: no toast, no navigation, and
                        // this activity stays open.
                        if (model != null) {
                            Global.mUser = model;
                            PreferceManager.getInsance().saveObjectByKey("StudentModel", model);
                            // A getSex() value of 1 leads to CompleteUserInfoActivity, and any
                            // other value goes straight to home. Either way this activity finishes
                            // afterwards.
                            if (Global.mUser.getSex() == 1) {
                                startActivity(new Intent(mContext, CompleteUserInfoActivity.class));
                            } else {
                                IntentUtils.startHomeActivity(mContext);
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponseCodeErro(String response) {
                        ToastUtils.showShort(JsonUtils.parseMessage(response));
                    }
                });
    }

}
