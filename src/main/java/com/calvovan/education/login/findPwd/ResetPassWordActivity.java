/*
 * Sets a new password for a phone number whose fptoken was obtained earlier, with both values
 * passed in through intent extras. Tapping next checks that both password entries are filled and
 * identical, then posts the number, fptoken and new password to the reset endpoint. On success it
 * opens LoginActivity and finishes, and on failure it only shows a toast. Each clear icon empties
 * its own field and is visible only while that field has text.
 */
package com.calvovan.education.login.findPwd;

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
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.login.register.RegisterActivity;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.IntentUtils;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ResetPassWordActivity extends BaseActivity {

    @BindView(R.id.et_num)
    public EditText etNewPwd;
    /**
     * This field is bound to R.id.et_code in activity_reset_pwd. etNewPwd holds the first password
     * entry.
     */
    @BindView(R.id.et_code)
    public EditText etConfirmPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_clear2)
    public ImageView ivClear2;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    private Context mContext;
    /**
     * Both are set only from the launching intent in initData, stay null when it carries no
     * extras, and are sent by resetPassword as they are.
     */
    private String phonenumber, fptoken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initData();
        setEvent();
    }

    /**
     * The view binding routes these ids here through debouncing listeners.
     */
    @OnClick({R.id.btn_next, R.id.iv_clear, R.id.iv_clear2, R.id.ll_register})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next://下一步
                // etNewPwd's text is the password, and etConfirmPwd's text is its confirmation.
                String newPwd = etNewPwd.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();
                // The checks run in order, so only the first problem is reported. With both fields
                // empty, the toast is about the password. The comparison is exact, so abc and abc
                // followed by a space count as different.
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showShort("确认密码不能为空");
                    return;
                }
                if (!newPwd.equals(confirmPwd)) {
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }
                // Only the first entry is sent; the confirmation serves just the check above.
                resetPassword(newPwd);
                break;
            case R.id.iv_clear://清除1
                etNewPwd.setText("");
                break;
            case R.id.iv_clear2://清除2
                etConfirmPwd.setText("");
                break;
            case R.id.ll_register://去注册
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
                break;
        }
    }

    private void initData() {
        mContext = this;
        etNewPwd.setFocusable(true);
        // getExtras returns null for an intent without extras, which this check guards against.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each cast throws ClassCastException if that extra was stored as something other than
            // a String, while a missing key simply gives null.
            fptoken = (String) bundle.get("fptoken");
            phonenumber = (String) bundle.get("phonenumber");
        }
    }

    private void setEvent() {
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because setText fires this watcher, tapping iv_clear empties the field and hides
                // the icon in one step.
                if (!TextUtils.isEmpty(s.toString())) {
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
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    ivClear2.setVisibility(View.GONE);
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
     * 重置密码
     */
    private void resetPassword(String newPwd) {
        // Uses the same endpoint and parameter keys as FindPassWordActivity's resetPassword,
        // including the newpasswrod spelling.
        String url = Global.baseUrl + GlobalMethord.findPwd_reset_pwd;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phonenumber);
        params.put("fptoken", fptoken);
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
                // Unlike the other reset screen, success here always opens LoginActivity and shows
                // no toast.
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }

            @Override
            public void onResponseCodeErro(String result) {
                ToastUtils.showShort(JsonUtils.parseMessage(result));
            }
        });
    }
}
