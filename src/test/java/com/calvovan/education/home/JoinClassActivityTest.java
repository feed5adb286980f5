/*
 * Tests joining school 2 by invitation code, both from JoinClassActivity and from the school
 * list's dialog. It covers empty and invalid codes, typed codes, scanned codes after the camera
 * permission, and a permission denied for good. setUp quits school 2 so its code is new to the
 * student. A join is confirmed by school 2 appearing in the server's list and by the school list
 * reloading to two rows.
 */
package com.calvovan.education.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.view.JoinClassDialogFragment;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinClassActivityTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
        AppHost.api("student/quitschool", "school", "2"); // so that its code QH5N7W is new to the student
    }

    @After
    public void tearDown() {
        SchoolListActivityTest.closeAll();
    }

    /**
     * The toast follows a server reply, so the helper waits until the latest toast has the text
     * instead of reading it once.
     */
    private static void awaitToast(final String text) {
        AppHost.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean inSchool2() {
        // Membership is read from the server's school list, by whether it holds school 2's id
        // field.
        return AppHost.api("student/school/list").contains("\"id\":\"2\"");
    }

    @Test
    public void joinsByCodeAndTheSchoolListReloads() {
        SchoolListActivity list = SchoolListActivityTest.open(false, 1);
        list.rlAdd.performClick();
        // The add row starts JoinClassActivity, and the test builds it from that same intent so
        // the extras match.
        Intent started = shadowOf(list).getNextStartedActivity();
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class, started).setup().get();

        join.etCode.setText("QH5N7W");
        join.btnAdd.performClick();
        awaitToast("加入课程成功");
        assertTrue(join.isFinishing());
        assertTrue(inSchool2());
        // No sticky String event may be left once the join has been handled.
        AppHost.await("list reloaded", () -> list.lv.getChildCount() == 2);
        assertNull(EventBus.getDefault().getStickyEvent(String.class));
    }

    @Test
    public void refusesAnEmptyCodeAndShowsTheServersMessage() {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        join.btnAdd.performClick();
        // The empty check runs before any request, so the toast is already there and no wait is
        // needed.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        join.etCode.setText("WRONG1");
        join.btnAdd.performClick();
        awaitToast("邀请码无效");
        // An invalid code keeps the screen open and leaves the student out of school 2.
        assertFalse(join.isFinishing());
        assertFalse(inSchool2());
    }

    @Test
    public void joinsByScanAfterTheCameraPermission() {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(join);
        join.ivScan.performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        assertNull(shadow.getNextStartedActivityForResult().intent.getComponent()); // the system's ask, no scanner yet

        // The permission is granted in the application first and then the result is delivered, the
        // same order the system uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        join.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scanner = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivityForResult()); // started once

        // A cancelled scan and a code that is not a class code are dropped.
        shadow.receiveResult(scanner.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "QH5N7W"));
        // Idles so anything the two results set off has run before checking that the screen stayed
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(join.isFinishing());

        // A URL whose query holds the class-token parameter is accepted, and its value is joined.
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://example.com/join?apaclasstoken=QH5N7W"));
        awaitToast("加入课程成功");
        assertTrue(join.isFinishing());
        assertTrue(inSchool2());
    }

    @Test
    public void aCameraPermissionDeniedForGoodIsNotAskedForAgain() {
        JoinClassActivity join = Robolectric.buildActivity(JoinClassActivity.class).setup().get();
        join.ivScan.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(join).getLastRequestedPermission();
        // A false rationale after a denial marks the permission as denied for good, so the same
        // request object must remain the last one asked.
        shadowOf(join.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        join.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, shadowOf(join).getLastRequestedPermission());
    }

    @Test
    public void joinsFromTheSchoolListDialog() {
        // The join label shows JoinClassDialogFragment; idling commits it so it can be found by
        // its tag.
        SchoolListActivity list = SchoolListActivityTest.open(false, 1);
        list.tvJoin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (JoinClassDialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("JoinClassDialogFragment");
        Dialog dialog = fragment.getDialog();
        EditText code = dialog.findViewById(R.id.et_join_class_code);

        dialog.findViewById(R.id.tv_join_class_confirm).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        code.setText("WRONG1");
        dialog.findViewById(R.id.tv_join_class_confirm).performClick();
        awaitToast("邀请码无效");
        // An invalid code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        code.setText("QH5N7W");
        dialog.findViewById(R.id.tv_join_class_confirm).performClick();
        awaitToast("加入成功");
        AppHost.await("list reloaded", () -> list.lv.getChildCount() == 2);
        // After a successful join the list reloads and the dialog closes.
        assertFalse(dialog.isShowing());
    }
}
