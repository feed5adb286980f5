/*
 * Tests the mine tab of HomeActivity. Selecting the tab shows MineFragment with the student's
 * name, phone, version text and server photo. A sticky update event makes the fragment reload the
 * profile. Quitting clears the saved token and school and moves to LoginActivity.
 */
package com.calvovan.education.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void showsTheStudentReloadsAfterAnUpdateAndLogsOut() {
        Intent intent = new Intent().putExtra("SchoolInfo", Global.mSchool);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        // The tab click commits a fragment transaction, and the idle lets it run before the
        // fragments are searched.
        home.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        // getFragments holds every tab's fragment, so the mine fragment is picked by its type.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        final View tab = mine.getView();
        assertTrue(mine.isVisible());
        assertTrue(home.ivMine.isSelected() && home.tvMine.isSelected() && !home.ivNavigation.isSelected());
        assertEquals("张三", text(tab, R.id.tv_name));
        assertEquals(AppHost.PHONE, text(tab, R.id.tv_phone));
        assertEquals("版本号：V 1.0.0", text(tab, R.id.tv_version_code));
        // The photo is the server's 96 px avatar, not the 72 px placeholder.
        AppHost.await("the photo", () -> {
            ImageView head = tab.findViewById(R.id.iv_head);
            return head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96;
        });

        // The name is changed on the server first, then the sticky event tells the fragment to
        // reload, and the fragment must remove the event once it has handled it.
        AppHost.api("student/update", "realname", "李四", "sex", "3", "birthday", "");
        EventBus.getDefault().postSticky("更新学生信息成功");
        AppHost.await("the reload", () -> "李四".equals(text(tab, R.id.tv_name)));
        assertNull(EventBus.getDefault().getStickyEvent(String.class));

        tab.findViewById(R.id.ll_quit).performClick();
        // Logging out clears the token at once, with no request to wait for.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
        assertNull(PreferceManager.getInsance().getObjectByKey("SchoolInfo", Object.class));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Destroying the controller releases the finished activity before the next test runs.
        controller.destroy();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
