/*
 * Registers a fresh student through the server API, puts that student into the state the login
 * screens leave behind, then fills in CompleteUserInfoActivity. The registration follows the app's
 * own order: whitelist cctoken, SMS send, registration with the code the server recorded, then
 * password login. After the save, the activity starts SchoolListActivity, and the profile on the
 * server holds the new name, sex and today's date.
 */
package com.calvovan.education.login;

import static com.calvovan.education.AppHost.awaitStarted;
import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolListActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platform.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {
    /**
     * A number other than AppHost.PHONE, so that the registration below is for a phone not yet
     * registered.
     */
    private static final String NEW_PHONE = "13900000003";
    private PlatformServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /** A newly registered student (sex 1) logged in as the login screens leave it. */
    private void signInNewStudent() {
        // The SMS send below needs this cctoken, so it is fetched first.
        String cctoken = JsonUtils.getStringValue(AppHost.api("captcha/cctoken/whitelist"), "cctoken");
        AppHost.api("register/sendsms", "phonenumber", NEW_PHONE, "cctoken", cctoken);
        // Registration uses the code that the previous call made the server issue. The two calls
        // only work in this order.
        AppHost.api("register/student", "phonenumber", NEW_PHONE, "phonecode", server.smsCode(NEW_PHONE),
                "password", "secret1");
        // Saves the token under "userToken", the key the login screens fill, so the activity's
        // requests are sent as this student.
        PreferceManager.getInsance().saveValueBYkey("userToken", JsonUtils.getStringValue(
                AppHost.api("login/student", "account", NEW_PHONE, "password", "secret1"), "token"));
        Global.mUser = JsonUtils.fromJson(AppHost.api("student/info"), StudentModel.class);
    }

    @Test
    public void savesNameSexAndBirthdayThenGoesHome() {
        signInNewStudent();
        ActivityController<CompleteUserInfoActivity> controller =
                Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        CompleteUserInfoActivity activity = controller.get();
        type(activity, R.id.et_name, "李四");
        click(activity, R.id.tv_sex);
        AppHost.clickText(ShadowDialog.getLatestDialog(), "女");
        click(activity, R.id.tv_birth);
        // Confirming without moving the wheels picks today's date, as the next line checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_picker_confirm).performClick();
        assertEquals(ViewHelper.getDateToday(), ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());
        click(activity, R.id.btn_update_info);

        assertEquals(SchoolListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        StudentModel saved = JsonUtils.fromJson(AppHost.api("student/info"), StudentModel.class);
        assertEquals("李四", saved.getRealname());
        // The 女 choice is saved as sex 3, the same value StudentInfoActivityTest reads back.
        assertEquals(3, saved.getSex());
        assertEquals(ViewHelper.getDateToday(), saved.getBirthday());
        controller.destroy();
    }
}
