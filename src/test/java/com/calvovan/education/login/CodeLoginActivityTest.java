package com.calvovan.education.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolListActivity;
import com.calvovan.education.manager.PreferceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import platform.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CodeLoginActivityTest {
    private PlatformServer server;
    private ActivityController<CodeLoginActivity> controller;
    private CodeLoginActivity activity;

    @Before
    public void setUp() {
        server = AppHost.server();
        controller = Robolectric.buildActivity(CodeLoginActivity.class).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsTheCodeThenLogsInWithIt() {
        final TextView getCode = activity.findViewById(R.id.tv_get_code);
        type(R.id.et_phone_num, AppHost.PHONE);
        click(R.id.tv_get_code);
        AppHost.await("countdown", () -> "重新获取(59s)".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());

        type(R.id.et_code, server.smsCode(AppHost.PHONE));
        click(R.id.btn_login);
        final Intent[] started = new Intent[1];
        AppHost.await("next screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SchoolListActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(32, PreferceManager.getInsance().getValueBYkey("userToken").length());
        assertEquals(AppHost.PHONE, Global.mUser.getPhone());
        controller.destroy();
    }

    @Test
    public void refusesAnUnknownPhoneAndAWrongCode() {
        type(R.id.et_phone_num, "13900000009");
        click(R.id.tv_get_code);
        AppHost.await("unknown phone", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_phone_num, AppHost.PHONE);
        click(R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_code, "no");
        click(R.id.btn_login);
        AppHost.await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}
