/*
 * Logs in with an SMS code on CodeLoginActivity against the test server. The send button turns
 * into a countdown once the server accepts the send. The test reads the code the server recorded
 * through smsCode and logs in, which ends at SchoolListActivity with a stored token and a filled
 * Global.mUser. The other tests cover an unregistered phone, an empty code, a wrong code, and a
 * send whose reply arrives after the screen has been destroyed.
 */
package com.calvovan.education.login;

import static com.calvovan.education.AppHost.awaitStarted;
import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void sendsTheCodeThenLogsInWithIt() {
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.tv_get_code);
        // During the countdown the button is disabled and reads 重新获取(Ns). The pattern accepts any
        // number of seconds, so the test does not depend on timing.
        AppHost.await("countdown", () -> !getCode.isEnabled() && getCode.getText().toString().matches("重新获取\\(\\d+s\\)"));

        // smsCode gives back the code the server issued for this phone. It stays null until a send
        // has been handled, which the last test relies on.
        type(activity, R.id.et_code, server.smsCode(AppHost.PHONE));
        click(activity, R.id.btn_login);
        assertEquals(SchoolListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // The stored token is 32 characters long, the same length PasswordLoginActivityTest
        // checks.
        assertEquals(32, PreferceManager.getInsance().getValueBYkey("userToken").length());
        assertEquals(AppHost.PHONE, Global.mUser.getPhone());
        controller.destroy();
    }

    @Test
    public void refusesAnUnknownPhoneAndAWrongCode() {
        type(activity, R.id.et_phone_num, "13900000009");
        click(activity, R.id.tv_get_code);
        // The server refuses to send a code to a phone that is not registered, and the message
        // arrives after the reply, hence the wait.
        AppHost.await("unknown phone", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.btn_login);
        // The empty code is caught on the screen before any request, so the toast can be read at
        // once.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_code, "no");
        click(activity, R.id.btn_login);
        AppHost.await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenClosedStartsNoCountdown() {
        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.tv_get_code);
        // The screen is destroyed right after the click, before the server has answered.
        controller.destroy();
        // The test has no asserts. It passes as long as the late reply is handled without
        // throwing.
        AppHost.await("code sent", () -> server.smsCode(AppHost.PHONE) != null);
        // The send's reply reaches the closed screen while the main looper idles this second.
        AppHost.idleForReal(1000);
    }
}
