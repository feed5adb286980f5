/*
 * Follows unbinding WeChat from the home screen's profile row. For a bound student the row's arrow
 * is hidden and a tap opens UnbindWxActivity, whose confirm dialog sends the unbind and closes the
 * screen. The server then reports weixin_bound "0", and the same home screen reloads Global.mUser
 * and shows the arrow. After that a tap on the row starts nothing.
 */
package com.calvovan.education.mine.unbindWx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.HomeActivity;
import com.calvovan.education.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnbindWxActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void theProfileRowOpensItForABoundStudentWhoUnbindsAfterConfirming() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("SchoolInfo", Global.mSchool)).setup();
        HomeActivity home = controller.get();
        // Kept to check the same home screen after the unbind, without building it again.
        final View arrow = home.findViewById(R.id.iv_right_arrow);
        assertEquals(View.GONE, arrow.getVisibility());

        home.findViewById(R.id.ll_unbind).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UnbindWxActivity.class.getName(), started.getComponent().getClassName());
        final UnbindWxActivity unbind = Robolectric.buildActivity(UnbindWxActivity.class, started).setup().get();
        assertEquals("张三", ((TextView) unbind.findViewById(R.id.tv_name)).getText().toString());
        unbind.findViewById(R.id.btn_unbind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog the confirm text sits on tv_alert_cancel, as the next assertions show.
        TextView confirm = dialog.findViewById(R.id.tv_alert_cancel);
        assertEquals("是否确认解绑微信", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();

        // The screen finishes only after the unbind is answered, so this waits for the request.
        AppHost.await("the unbind", unbind::isFinishing);
        assertEquals("0", JsonUtils.getStringValue(AppHost.api("student/info"), "weixin_bound"));
        // The home screen reloads the student, so the wait lasts until Global.mUser shows the new
        // state.
        AppHost.await("the reload", () -> "0".equals(Global.mUser.getWeixin_bound()));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // An unbound student's tap starts nothing: binding goes through WeChat's sign-in.
        home.findViewById(R.id.ll_unbind).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        controller.destroy();
    }
}
