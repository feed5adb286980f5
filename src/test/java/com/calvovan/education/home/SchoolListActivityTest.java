/*
 * Drives SchoolListActivity under Robolectric against the server that AppHost.server() starts,
 * with the student from AppHost.signIn(). Every test opens its lists through open. open records
 * each controller in OPENED so that tearDown can destroy it, then waits for the expected row
 * count, because the rows arrive from the server after the activity starts. The tests cover
 * marking the saved school, deleting a school behind a confirmation dialog, picking a school to go
 * home, the back key with and without the saved school listed, and logging out.
 */
package com.calvovan.education.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolListActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn(); // in schools "1" and "2", school "1" saved
    }

    /** Lists opened by {@link #open}; destroyed after each test so none stays subscribed to EventBus. */
    static final List<ActivityController<SchoolListActivity>> OPENED = new ArrayList<>();

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Destroys the controllers in the order they were opened, then empties the list. OPENED is
     * static, so without the clear a later test would destroy controllers that are already gone.
     */
    static void closeAll() {
        for (ActivityController<SchoolListActivity> controller : OPENED) {
            controller.destroy();
        }
        OPENED.clear();
    }

    /** Opens the school list and waits until it shows the given number of rows. */
    static SchoolListActivity open(boolean backToHome, final int rows) {
        // The "isBackToHome" extra chooses what back does.
        // backReturnsHomeOnlyWhileTheSavedSchoolIsListed shows that true starts an activity
        // carrying the saved school, or only toasts if that school is gone, and that false simply
        // finishes.
        Intent intent = new Intent().putExtra("isBackToHome", backToHome);
        OPENED.add(Robolectric.buildActivity(SchoolListActivity.class, intent).setup());
        // The controller just added is the last one in the list, and get() returns the activity it
        // built.
        final SchoolListActivity activity = OPENED.get(OPENED.size() - 1).get();
        AppHost.await(rows + " schools", () -> activity.lv.getChildCount() == rows);
        return activity;
    }

    static String name(ListView lv, int row) {
        // Reads the school name shown in the given row. The first test compares this name with the
        // abbreviation in the SchoolModel passed to HomeActivity.
        return ((TextView) lv.getChildAt(row).findViewById(R.id.tv_school_name)).getText().toString();
    }

    @Test
    public void listsMarksDeletesAndOpensASchool() {
        SchoolListActivity activity = open(false, 2);
        View first = activity.lv.getChildAt(0);
        // Row 0 is school "1", the saved school, so it is the only row drawn as selected.
        assertTrue(first.findViewById(R.id.ll_item).isSelected());
        assertFalse(activity.lv.getChildAt(1).findViewById(R.id.ll_item).isSelected());

        // 删除 asks first; 取消 keeps the school, 确认 quits it.
        first.findViewById(R.id.rl_delete).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg);
        assertEquals("是否确认删除机构", msg.getText().toString());
        // After tv_alert_ok the test presses delete on row 0 again. Only the tv_alert_cancel click
        // is followed by the wait for a single row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_ok).performClick();
        activity.lv.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_cancel).performClick();
        AppHost.await("school 1 deleted", () -> activity.lv.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Confirms the deletion on the server: the school list the API returns no longer holds id
        // "1".
        assertFalse(AppHost.api("student/school/list").contains("\"id\":\"1\""));

        String name = name(activity.lv, 0);
        activity.lv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(name, ((SchoolModel) home.getSerializableExtra("SchoolInfo")).getCompanyabb());
        // Picking a row also stores that school under the "SchoolInfo" preference, replacing the
        // deleted school "1" with "2".
        assertEquals("2", PreferceManager.getInsance().getObjectByKey("SchoolInfo", SchoolModel.class).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsHomeOnlyWhileTheSavedSchoolIsListed() {
        SchoolListActivity activity = open(true, 2);
        pressBack(activity);
        // The saved school "1" is still listed, so back starts an activity whose "SchoolInfo"
        // extra is that school.
        assertEquals("1", ((SchoolModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("SchoolInfo")).getId());

        // Quitting school "1" through the API leaves one school listed, and the saved school is no
        // longer among the rows.
        AppHost.api("student/quitschool", "school", "1");
        activity = open(true, 1);
        pressBack(activity);
        // With backToHome true and the saved school missing, back only toasts; nothing starts and
        // the list stays open.
        assertEquals("请选择一个机构", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity = open(false, 1);
        pressBack(activity);
        // With backToHome false, back finishes the list even though the saved school is missing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitLogsOut() {
        SchoolListActivity activity = open(false, 2);
        activity.tvQuit.performClick();
        // Logging out leaves the token as an empty string rather than removing it, and clears the
        // saved school.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
        assertNull(PreferceManager.getInsance().getObjectByKey("SchoolInfo", SchoolModel.class));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(SchoolListActivity activity) {
        // Sends a whole press, key down then key up, the way a device delivers the back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the work queued on the main looper, so that any toast or started activity exists
        // before the asserts read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
