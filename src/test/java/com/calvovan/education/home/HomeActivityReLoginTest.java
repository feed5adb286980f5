/*
 * Checks what happens when the server no longer accepts the saved token. HomeActivity must show
 * the expired-login dialog, and confirming it must open LoginActivity, clear the saved token and
 * school, and finish the home screen. The token goes stale because of a second login made through
 * the API after signIn.
 */
package com.calvovan.education.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityReLoginTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void aTokenReplacedByAnotherLoginLeadsBackToLogin() {
        AppHost.signIn();
        // Logging in again elsewhere makes the app's saved token unknown to the server.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", AppHost.PASSWORD);
        Intent intent = new Intent().putExtra("SchoolInfo", Global.mSchool);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity activity = controller.get();

        // The dialog appears only after the home screen's requests are answered, so the test waits
        // until it is showing instead of checking right after setup.
        AppHost.await("re-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("身份认证已过期，请重新登录", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        dialog.findViewById(R.id.tv_alert_ok).performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PreferceManager prefs = PreferceManager.getInsance();
        // The token is reset to an empty string rather than removed, and the saved school object
        // is gone.
        assertEquals("", prefs.getValueBYkey("userToken"));
        assertEquals(null, prefs.getObjectByKey("SchoolInfo", SchoolModel.class));
        assertEquals(true, activity.isFinishing());
        // Destroying the controller releases the finished activity before the next test runs.
        controller.destroy();
    }
}
