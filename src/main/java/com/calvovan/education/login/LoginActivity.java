package com.calvovan.education.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.login.register.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录入口: the launcher and the screen every logout lands on. It offers password login, SMS code
 * login and registration, and closes itself once one of them reports "登录成功".
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered for the whole lifetime, so a login finished on a screen opened from here closes
        // this one too, even while it is in the back stack.
        EventBus.getDefault().register(this);
        setEvent();
    }

    private void setEvent() {
        // The login screens stay on top of this one, so Back from them returns here.
        findViewById(R.id.btn_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PasswordLoginActivity.class));
            }
        });
        findViewById(R.id.btn_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CodeLoginActivity.class));
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * PasswordLoginActivity, CodeLoginActivity and RegisterActivity post "登录成功" sticky after a
     * login. Sticky, so it also arrives when this screen registers after the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginSuccess(String msg) {
        // Every String event reaches this method; only the login message is handled and removed.
        if ("登录成功".equals(msg)) {
            EventBus.getDefault().removeStickyEvent(msg);
            // Leaves the back stack so Back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
