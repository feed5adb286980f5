/*
 * Opens FindPassWordActivity from the profile tab of HomeActivity and checks that a reset done
 * while signed in only closes the screen. setUp signs in, opens HomeActivity with the saved
 * school, taps the mine tab and then the reset-password row, and builds the reset screen from the
 * intent that was started. tearDown destroys both controllers. Each test ends by logging in
 * through the API with the password that should now be valid; AppHost.api fails the test if the
 * server refuses it.
 */
package com.calvovan.education.login.findPwd;

import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import platform.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFromProfileTest {
    private PlatformServer server;
    private ActivityController<HomeActivity> home;
    private ActivityController<FindPassWordActivity> controller;
    private FindPassWordActivity activity;

    @Before
    public void setUp() {
        server = AppHost.server();
        AppHost.signIn();
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("SchoolInfo", Global.mSchool)).setup();
        home.get().findViewById(R.id.ll_mine).performClick();
        home.get().findViewById(R.id.ll_reset_pwd).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // The default passed here is true, so the check passes only if the intent sets "isLogin"
        // to false.
        assertFalse(started.getBooleanExtra("isLogin", true));
        controller = Robolectric.buildActivity(FindPassWordActivity.class, started).setup();
        activity = controller.get();
    }

    @Test
    public void changesThePasswordAndClosesBackToTheProfile() {
        sendCode();
        type(activity, R.id.et_code, server.smsCode(AppHost.PHONE));
        type(activity, R.id.et_pwd, "654321");
        click(activity, R.id.btn_next);

        AppHost.await("the reset", activity::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // Nothing is started, unlike the signed-out reset in FindPassWordActivityTest, which opens
        // LoginActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The new password is accepted by the server.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", "654321");
    }

    @Test
    public void refusesAMissingOrWrongCode() {
        click(activity, R.id.btn_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        sendCode();
        // Picks a code that is certain to differ from the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        String wrong = "0000".equals(server.smsCode(AppHost.PHONE)) ? "1111" : "0000";
        type(activity, R.id.et_code, wrong);
        type(activity, R.id.et_pwd, "654321");
        click(activity, R.id.btn_next);
        AppHost.await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refused reset, the original password still logs in.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", AppHost.PASSWORD);
    }

    @After
    public void tearDown() {
        // Closes the reset screen before the home screen that opened it.
        controller.destroy();
        home.destroy();
    }

    private void sendCode() {
        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.tv_get_code);
        // Waits until the server has issued the code, then runs the main looper so the reply is
        // handled before the code is typed.
        AppHost.await("the SMS code", () -> server.smsCode(AppHost.PHONE) != null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
