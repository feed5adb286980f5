/*
 * Exercises StudentInfoActivity in its read-only and editable modes for the signed-in student.
 * Without the "isCanModify" extra the screen shows the stored profile with the name field disabled
 * and the save button gone. The edit icon then finishes that screen and starts an editable one,
 * which the test builds from the intent that was started. Edits go through a sex dialog and a date
 * picker and are saved to the server; the result is read back through "student/info". The other
 * tests cover a blank name, a token replaced by a second login, an empty birthday and a null
 * Global.mUser.
 */
package com.calvovan.education.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void editsNameSexAndBirthdayAndOpensTheProtocols() {
        StudentInfoActivity shown = Robolectric.buildActivity(StudentInfoActivity.class).setup().get();
        // The student that AppHost.signIn() sets up is 男, born 2008-05-12. The later assertions
        // depend on those values.
        assertEquals("男", text(shown, R.id.tv_sex));
        assertEquals("2008-05-12", text(shown, R.id.tv_birth));
        assertFalse(shown.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_update_info).getVisibility());
        shown.findViewById(R.id.tv_userProtocol).performClick();
        Intent web = shadowOf(shown).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("extral_title_webview_normal"));
        assertEquals(GlobalMethord.yonghu_xieyi, web.getStringExtra("extral_url_webview_normal"));

        shown.findViewById(R.id.iv_edit).performClick();
        assertTrue(shown.isFinishing());
        // Building from the started intent carries over the extras that the edit icon set, which
        // makes this instance editable.
        StudentInfoActivity edit = Robolectric.buildActivity(StudentInfoActivity.class,
                shadowOf(shown).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四");
        edit.findViewById(R.id.tv_sex).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog(), "女");
        edit.findViewById(R.id.tv_birth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.np_date_picker_year);
        // NumberPicker.setValue does not notify its listener, so the test calls onValueChange
        // itself to move the year from 2008 to 2010. Month and day stay 05-12.
        year.setValue(2010);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 2008, 2010);
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
        assertEquals("2010-05-12", text(edit, R.id.tv_birth));
        // The save is sent to the server, so the test waits until the activity finishes before
        // reading the results.
        edit.findViewById(R.id.btn_update_info).performClick();

        AppHost.await("the save", edit::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // A successful save leaves a sticky String event on EventBus, where another screen can
        // pick it up later.
        assertEquals("更新学生信息成功", EventBus.getDefault().getStickyEvent(String.class));
        String student = AppHost.api("student/info");
        assertEquals("李四", JsonUtils.getStringValue(student, "realname"));
        // The server stores the 女 choice as sex "3". CompleteUserInfoActivityTest expects the same
        // value.
        assertEquals("3", JsonUtils.getStringValue(student, "sex"));
        assertEquals("2010-05-12", JsonUtils.getStringValue(student, "birthday"));
    }

    @Test
    public void blankNamesAndServerRefusalsKeepTheFormOpen() {
        StudentInfoActivity edit = editing();
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        // A name of only spaces counts as blank. The check runs on the screen, so the toast
        // appears without waiting for the server.
        edit.findViewById(R.id.btn_update_info).performClick();
        assertEquals("学生姓名不能为空", ShadowToast.getTextOfLatestToast());

        // A login elsewhere replaces the saved token.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", AppHost.PASSWORD);
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四");
        // The login through the API just before this line replaced the token the app holds, so
        // this save is refused by the server. The refusal arrives after a network reply, so the
        // test awaits it.
        edit.findViewById(R.id.btn_update_info).performClick();
        AppHost.await("the refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void withoutABirthdayThePickerOffersUpToToday() {
        // Clears the birthday on the server and loads the reply into Global.mUser, which the
        // screen reads when it opens.
        Global.mUser = JsonUtils.fromJson(AppHost.api("student/update", "realname", "张三", "sex", "2",
                "birthday", ""), StudentModel.class);
        StudentInfoActivity edit = editing();
        assertEquals("", text(edit, R.id.tv_birth));
        edit.findViewById(R.id.tv_birth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker.findViewById(R.id.np_date_picker_year);
        // With no stored birthday, the year wheel runs from 1900 to the current year. Confirming
        // without moving the wheels writes today's date.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), year.getMaxValue());
        assertEquals(1900, year.getMinValue());
        picker.findViewById(R.id.tv_date_picker_confirm).performClick();
        assertEquals(ViewHelper.getDateToday(), text(edit, R.id.tv_birth));
    }

    @Test
    public void opensAndPicksABirthdayWithoutAStoredStudent() {
        // With no student in Global.mUser, the screen opens with an empty name, and the picker
        // still defaults to today.
        Global.mUser = null;
        StudentInfoActivity edit = editing();
        assertEquals("", text(edit, R.id.et_name));
        edit.findViewById(R.id.tv_birth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_picker_confirm).performClick();
        assertEquals(ViewHelper.getDateToday(), text(edit, R.id.tv_birth));
    }

    private static StudentInfoActivity editing() {
        return Robolectric.buildActivity(StudentInfoActivity.class,
                new Intent().putExtra("isCanModify", true)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
