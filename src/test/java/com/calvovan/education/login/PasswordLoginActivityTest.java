/*
 * Password login on PasswordLoginActivity against the test server. setUp builds a fresh activity
 * for each test, and login types the phone and password and presses the button. A successful login
 * stores a 32-character token, fills Global.mUser and the "StudentModel" preference, and opens
 * SchoolListActivity, or HomeActivity when a "SchoolInfo" preference is already saved. Empty
 * fields are refused on the screen, while a wrong password shows the server's message and stores
 * no token.
 */
package com.calvovan.education.login;

import static com.calvovan.education.AppHost.awaitStarted;
import static com.calvovan.education.AppHost.click;
import static com.calvovan.education.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.HomeActivity;
import com.calvovan.education.home.SchoolListActivity;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {
    private PasswordLoginActivity activity;

    @Before
    public void setUp() {
        AppHost.server();
        activity = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
    }

    private void login(String phone, String password) {
        type(activity, R.id.et_phone_num, phone);
        // The password goes into the field whose id is et_code.
        type(activity, R.id.et_code, password);
        click(activity, R.id.btn_login);
    }

    @Test
    public void logsInLoadsTheProfileAndOpensTheSchoolList() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity start = controller.get();
        start.findViewById(R.id.btn_password_login).performClick();
        // Replaces the activity from setUp with one built from the intent LoginActivity started,
        // so the login runs with LoginActivity still open.
        activity = Robolectric.buildActivity(PasswordLoginActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        login(AppHost.PHONE, AppHost.PASSWORD);

        assertEquals(SchoolListActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        // Both the starting screen and the password screen must be finishing after the login.
        assertTrue(start.isFinishing() && activity.isFinishing());
        PreferceManager prefs = PreferceManager.getInsance();
        assertEquals(32, prefs.getValueBYkey("userToken").length());
        assertEquals("张三", Global.mUser.getRealname());
        // The profile is also saved as a "StudentModel" preference, which is read back here with
        // the same phone.
        assertEquals(AppHost.PHONE, prefs.getObjectByKey("StudentModel", StudentModel.class).getPhone());
        assertEquals("张三", JsonUtils.getStringValue(AppHost.api("student/info"), "realname"));
        controller.destroy();
    }

    @Test
    public void opensHomeWhenASchoolIsSaved() {
        // A saved school holding only an id is enough. The login opens HomeActivity and passes a
        // SchoolModel whose id is "2".
        PreferceManager.getInsance().saveValueBYkey("SchoolInfo", "{\"id\":\"2\"}");
        login(AppHost.PHONE, AppHost.PASSWORD);

        Intent home = awaitStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", ((SchoolModel) home.getSerializableExtra("SchoolInfo")).getId());
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersMessage() {
        // Both empty-field checks run on the screen, so their toasts are read at once. Only the
        // wrong password further down needs a wait for the server.
        login("", AppHost.PASSWORD);
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        login(AppHost.PHONE, "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        login(AppHost.PHONE, "wrong");
        AppHost.await("server message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A refused login leaves the token as an empty string.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
    }
}
