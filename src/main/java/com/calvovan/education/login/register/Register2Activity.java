/*
 * Second registration step: it takes a new password twice, registers the account using the phone
 * number, verification code and invitation code handed over by the previous screen, and then signs
 * in with the same credentials. A tap on the next button runs isCheck, which also stores the typed
 * password in passWord. Only when that check passes does register post the form. Its success
 * callback calls login, which saves any returned token and opens the home screen. The three intent
 * values are read once in initData, so register depends on onCreate having run first.
 */
package com.calvovan.education.login.register;

import android.content.Context;
import android.content.Intent;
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
import com.calvovan.education.login.PasswordLoginActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.SystemUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class Register2Activity extends BaseActivity {
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.et_num)
    public EditText etPwd;
    /**
     * Although bound to et_code, this field is read as the password confirmation; etPwd above is
     * read as the new password.
     */
    @BindView(R.id.et_code)
    public EditText etConfirmPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_clear2)
    public ImageView ivClear2;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    private Context mContext;
    /**
     * Phone number, code and invitation code below are read only from the launching intent, never
     * from views on this screen.
     */
    private String phoneNum;//手机号
    private String phoneCode;//验证码
    private String rCode;
    /**
     * Set by isCheck on every tap of next, so register and login send exactly the value that was
     * just validated.
     */
    private String passWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
        initData();
        setEvent();
    }

    @OnClick({R.id.btn_next, R.id.iv_clear, R.id.iv_clear2, R.id.ll_login,})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // isCheck shows its own toast when it fails, so a failed check needs nothing more
                // here.
                if (isCheck()) {
                    register();
                }
                break;
            case R.id.iv_clear:
                etPwd.setText("");
                break;
            case R.id.iv_clear2:
                etConfirmPwd.setText("");
                break;
            case R.id.ll_login:
                // Finishing this screen means pressing back from password login does not return to
                // the half-done registration.
                startActivity(new Intent(mContext, PasswordLoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        mContext = this;
        etPwd.setFocusable(true);
        // Without extras all three fields stay null and are put into the registration map as null
        // values.
        if (getIntent().getExtras() != null) {
            phoneNum = (String) getIntent().getExtras().get("phoneNum");
            // The keys must match the sender exactly; note that phonecode is all lower case while
            // the other two keys are not.
            phoneCode = (String) getIntent().getExtras().get("phonecode");
            rCode = (String) getIntent().getExtras().get("rCode");
        }
    }

    /**
     * Checks run in order (empty password, empty confirmation, mismatch), and the first failure
     * shows its toast and returns false. For example, abc and abd pass both empty checks and fail
     * on equals. Nothing is trimmed, so a trailing space makes two otherwise equal entries differ.
     */
    private boolean isCheck() {
        passWord = etPwd.getText().toString();
        String confirmPassword = etConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showShort("新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showShort("确认新密码不能为空");
            return false;
        }
        if (!passWord.equals(confirmPassword)) {
            ToastUtils.showShort("两次密码输入不一致");
            return false;
        }
        return true;
    }

    /**
     * 注册
     */
    private void register() {
        String requestUrl = Global.baseUrl + GlobalMethord.register_student;
        // Device identifier sent as clientid; login reads it again for its own request.
        String mobileId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("password", passWord);
        params.put("code", "1111");
        params.put("rcode", rCode);
        params.put("client", "4");
        params.put("phonecode", phoneCode);
        params.put("clientid", mobileId);
        params.put("source", "1");
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                ToastUtils.showShort("注册成功");
                // Signs in straight away with the registered phone number and the password checked
                // by isCheck.
                login(phoneNum, passWord);
            }

            @Override
            public void onResponseCodeErro(String result) {
                // The server answered with an error code; the message is pulled from the body and
                // shown, and the user stays on this screen.
                ToastUtils.showShort(JsonUtils.parseMessage(result));

            }

            // A transport failure shows a toast and leaves the user on this screen.
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 监听输入文本框
     */
    private void setEvent() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the field holds text, so it disappears again
                // once the field is emptied.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    ivClear2.setVisibility(View.GONE);
                }
            }
        });
        // Opens the support screen; mContext is set in initData, which onCreate runs before this
        // listener can fire.
        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startTechnologySupptortActivity(mContext);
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
        // Posts account and password to the password login endpoint with the same client values
        // that registration sends.
        StringRequest.postAsyn(requestUrl, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String result) {
                // The token is read from the data part of the reply; an empty token is not saved,
                // but the home screen still opens.
                String token = JsonUtils.getStringValue(JsonUtils.pareseData(result), "token");
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                IntentUtils.startHomeActivity(mContext);
                // Finishing removes this screen from the back stack so back does not land on
                // registration after sign-in.
                finish();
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
}
