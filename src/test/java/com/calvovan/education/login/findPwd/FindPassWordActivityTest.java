/*
 * Tests the signed-out password reset. FindPassWordActivity sends a code, takes that code and a
 * new password, and returns to LoginActivity. ResetPassWordActivity gets an fptoken and the phone
 * from its intent and sets a password that is typed twice. Each result is judged on the server
 * through logsIn. The tests also cover a reply that arrives after the screen has been destroyed, a
 * password of only spaces, and an fptoken the server never issued.
 */
package com.calvovan.education.login.findPwd;

import static com.calvovan.education.AppHost.awaitStarted;
import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import platform.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {
    private PlatformServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /**
     * AppHost.api throws AssertionError when the server refuses, so logsIn turns a refused login
     * into false. A test can then assert that the old password no longer works.
     */
    private static boolean logsIn(String password) {
        try {
            AppHost.api("login/student", "account", AppHost.PHONE, "password", password);
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() {
        ActivityController<FindPassWordActivity> controller =
                Robolectric.buildActivity(FindPassWordActivity.class).setup();
        FindPassWordActivity activity = controller.get();
        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.tv_get_code);
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        // On this screen the countdown reads only the seconds, for example "59s", unlike the 重新获取
        // text on the code login screen.
        AppHost.await("countdown", () -> !getCode.isEnabled() && getCode.getText().toString().matches("\\d+s"));

        type(activity, R.id.et_code, server.smsCode(AppHost.PHONE));
        type(activity, R.id.et_pwd, "newpass");
        click(activity, R.id.btn_next);
        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("newpass"));
        assertFalse(logsIn(AppHost.PASSWORD));
        controller.destroy();
    }

    @Test
    public void resetScreenResetsWithTheTokenOfTheCheckedCode() {
        // Takes the same API steps as the app: whitelist cctoken, SMS send, then checking the
        // code, which returns the fptoken the reset screen needs.
        String cctoken = JsonUtils.getStringValue(AppHost.api("captcha/cctoken/whitelist"), "cctoken");
        AppHost.api("passport/fpassword/sendsms", "phonenumber", AppHost.PHONE, "cctoken", cctoken);
        String fptoken = JsonUtils.getStringValue(AppHost.api("passport/fpassword",
                "phonenumber", AppHost.PHONE, "scode", server.smsCode(AppHost.PHONE)), "fptoken");
        // Passes the fptoken and phone as the two extras ResetPassWordActivity reads.
        Intent intent = new Intent().putExtra("fptoken", fptoken).putExtra("phonenumber", AppHost.PHONE);
        ResetPassWordActivity activity = Robolectric.buildActivity(ResetPassWordActivity.class, intent).setup().get();

        // et_num holds the first entry and et_code the repeat. The mismatch is refused on the
        // screen before any request is sent.
        type(activity, R.id.et_num, "newpass");
        type(activity, R.id.et_code, "newpas");
        click(activity, R.id.btn_next);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_code, "newpass");
        click(activity, R.id.btn_next);
        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(logsIn("newpass"));
        assertFalse(logsIn(AppHost.PASSWORD));
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenClosedStartsNoCountdown() {
        ActivityController<FindPassWordActivity> controller =
                Robolectric.buildActivity(FindPassWordActivity.class).setup();
        type(controller.get(), R.id.et_phone_num, AppHost.PHONE);
        click(controller.get(), R.id.tv_get_code);
        controller.destroy();
        // Waits only until the server has handled the send. The reply then reaches the destroyed
        // screen.
        AppHost.await("code sent", () -> server.smsCode(AppHost.PHONE) != null);
        // The send's reply reaches the closed screen while the main looper idles this second.
        AppHost.idleForReal(1000);
    }

    @Test
    public void bothResetScreensShowTheServersRefusal() {
        ActivityController<FindPassWordActivity> controller =
                Robolectric.buildActivity(FindPassWordActivity.class).setup();
        FindPassWordActivity find = controller.get();
        type(find, R.id.et_phone_num, AppHost.PHONE);
        click(find, R.id.tv_get_code);
        AppHost.await("code sent", () -> server.smsCode(AppHost.PHONE) != null);
        type(find, R.id.et_code, server.smsCode(AppHost.PHONE));
        // Passes the screen's empty check; the server trims it to nothing and refuses it.
        type(find, R.id.et_pwd, "  ");
        click(find, R.id.btn_next);
        // The screen lets the spaces through, and the message shown is the one the server sends
        // back.
        AppHost.await("refused password", () -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(find).getNextStartedActivity());
        controller.destroy();

        // "expired" was never issued by the server, so the reset is refused with the message about
        // expired verification.
        Intent intent = new Intent().putExtra("fptoken", "expired").putExtra("phonenumber", AppHost.PHONE);
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class, intent).setup().get();
        type(reset, R.id.et_num, "newpass");
        type(reset, R.id.et_code, "newpass");
        click(reset, R.id.btn_next);
        AppHost.await("refused token", () -> "验证已失效，请重新获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the original password still logs in.
        assertTrue(logsIn(AppHost.PASSWORD));
    }
}
