package com.calvovan.education.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import platform.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {
    private static final String NEW_PHONE = "13900000003";
    private PlatformServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
    }

    /** A newly registered student (sex 1) logged in as the login screens leave it. */
    private void signInNewStudent() {
        String cctoken = JsonUtils.getStringValue(AppHost.api("captcha/cctoken/whitelist"), "cctoken");
        AppHost.api("register/sendsms", "phonenumber", NEW_PHONE, "cctoken", cctoken);
        AppHost.api("register/student", "phonenumber", NEW_PHONE, "phonecode", server.smsCode(NEW_PHONE),
                "password", "secret1");
        PreferceManager.getInsance().saveValueBYkey("userToken", JsonUtils.getStringValue(
                AppHost.api("login/student", "account", NEW_PHONE, "password", "secret1"), "token"));
        Global.mUser = JsonUtils.fromJson(AppHost.api("student/info"), StudentModel.class);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View inLatestDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void savesNameSexAndBirthdayThenGoesHome() {
        signInNewStudent();
        ActivityController<CompleteUserInfoActivity> controller =
                Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        final CompleteUserInfoActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("李四");
        click(activity.findViewById(R.id.tv_sex));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
        click(activity.findViewById(R.id.tv_birth));
        click(inLatestDialog(R.id.tv_date_picker_confirm));
        assertEquals(ViewHelper.getDateToday(), ((TextView) activity.findViewById(R.id.tv_birth)).getText().toString());
        click(activity.findViewById(R.id.btn_update_info));

        final Intent[] started = new Intent[1];
        AppHost.await("home", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SchoolListActivity.class.getName(), started[0].getComponent().getClassName());
        StudentModel saved = JsonUtils.fromJson(AppHost.api("student/info"), StudentModel.class);
        assertEquals("李四", saved.getRealname());
        assertEquals(3, saved.getSex());
        assertEquals(ViewHelper.getDateToday(), saved.getBirthday());
        controller.destroy();
    }

    @Test
    public void refusesAnEmptyName() {
        AppHost.signIn();
        ActivityController<CompleteUserInfoActivity> controller =
                Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        CompleteUserInfoActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("  ");
        click(activity.findViewById(R.id.btn_update_info));
        assertEquals("学生姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.destroy();
    }
}
