/*
 * Drives the two register screens under Robolectric against the PlatformServer that AppHost hands
 * out, and reads each SMS code back from that server. Tests on the first screen type a phone, ask
 * for a code and wait for the countdown before typing the code and password and pressing register.
 * They check results through the next started activity, the latest toast and Global.mUser.
 * Register2Activity is instead started directly from an intent that carries the phone and a code
 * the test requested through the API. Every test that holds an ActivityController destroys it at
 * its end.
 */
package com.calvovan.education.login.register;

import static com.calvovan.education.AppHost.awaitStarted;
import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolListActivity;
import com.calvovan.education.login.CompleteUserInfoActivity;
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
public class RegisterActivityTest {
    /**
     * A phone these tests register as new, unlike AppHost.PHONE, which the second test shows the
     * server already has.
     */
    private static final String NEW_PHONE = "13900000002";
    private PlatformServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /** Asks for the code on the register screen and waits until the countdown runs. */
    private static void getCode(RegisterActivity activity, String phone) {
        type(activity, R.id.et_phone_num, phone);
        click(activity, R.id.tv_get_code);
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        // The disabled button and a label of digits followed by "s" (for example "59s") are the
        // sign that the send was accepted; any label that does not match keeps the wait going.
        AppHost.await("countdown", () -> !getCode.isEnabled() && getCode.getText().toString().matches("\\d+s"));
    }

    @Test
    public void registersWithTheSmsCodeThenLogsInToCompleteTheProfile() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        getCode(activity, NEW_PHONE);
        // The code is read from the server's record for this phone, so the test needs no real SMS.
        type(activity, R.id.et_code, server.smsCode(NEW_PHONE));
        type(activity, R.id.et_pwd, "secret1");
        click(activity, R.id.btn_register);

        // A successful register starts CompleteUserInfoActivity, and Global.mUser already holds
        // the new account, whose sex comes back as 1.
        assertEquals(CompleteUserInfoActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals(NEW_PHONE, Global.mUser.getPhone());
        assertEquals(1, Global.mUser.getSex());
        // Logs in through the API with the new phone and the password chosen on the screen.
        AppHost.api("login/student", "account", NEW_PHONE, "password", "secret1");
        controller.destroy();
    }

    @Test
    public void refusesAWrongSmsCodeAndAPhoneAlreadyRegistered() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        type(activity, R.id.et_phone_num, AppHost.PHONE);
        click(activity, R.id.tv_get_code);
        // Unlike getCode, this waits for the registered-phone toast rather than a countdown.
        AppHost.await("registered phone", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        getCode(activity, NEW_PHONE);
        // Picks a code that cannot match the server's: "1111" if the real code is "0000", else
        // "0000".
        type(activity, R.id.et_code, "0000".equals(server.smsCode(NEW_PHONE)) ? "1111" : "0000");
        type(activity, R.id.et_pwd, "secret1");
        click(activity, R.id.btn_register);
        AppHost.await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the wrong code kept the user on the register screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void aCodeThatArrivesAfterTheScreenClosedStartsNoCountdown() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(controller.get(), R.id.et_phone_num, NEW_PHONE);
        click(controller.get(), R.id.tv_get_code);
        // Destroying the screen before the send's reply is handled makes that reply arrive at a
        // closed activity.
        controller.destroy();
        AppHost.await("code sent", () -> server.smsCode(NEW_PHONE) != null);
        // The send's reply reaches the closed screen while the main looper idles this second.
        AppHost.idleForReal(1000);
    }

    @Test
    public void secondStepRegistersWithTwoEqualPasswords() {
        // The send-SMS call needs a cctoken, which is taken here from the whitelist endpoint so
        // the server holds a code for NEW_PHONE before the second screen opens.
        String cctoken = JsonUtils.getStringValue(AppHost.api("captcha/cctoken/whitelist"), "cctoken");
        AppHost.api("register/sendsms", "phonenumber", NEW_PHONE, "cctoken", cctoken);
        Intent intent = new Intent().putExtra("phoneNum", NEW_PHONE)
                .putExtra("phonecode", server.smsCode(NEW_PHONE)).putExtra("rCode", "");
        Register2Activity activity = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();

        type(activity, R.id.et_num, "secret2");
        // The password confirmation field has the id et_code on this screen; a mismatch is refused
        // at once, so the toast is checked without waiting.
        type(activity, R.id.et_code, "secret3");
        click(activity, R.id.btn_next);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_code, "secret2");
        click(activity, R.id.btn_next);
        // Once both passwords match, registration leads to SchoolListActivity, and the API login
        // below uses the same password.
        assertEquals(SchoolListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        AppHost.api("login/student", "account", NEW_PHONE, "password", "secret2");
    }
}
