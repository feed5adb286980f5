/*
 * Checks that LoginActivity's three entries start the password login, code login and registration
 * screens. It also checks that a sticky "登录成功" String posted on EventBus finishes the activity.
 * The activity removes that sticky event, so none is left for later subscribers.
 */
package com.calvovan.education.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.login.register.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void offersTheTwoLoginsAndRegistrationThenClosesOnLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();

        // Each getNextStartedActivity call removes the intent it returns, so every click is
        // matched against its own intent.
        activity.findViewById(R.id.btn_password_login).performClick();
        assertEquals(PasswordLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_code_login).performClick();
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The activity registered with EventBus during setup, so the sticky post reaches it at
        // once and it finishes.
        EventBus.getDefault().postSticky("登录成功");
        assertTrue(activity.isFinishing());
        // The sticky event is gone because the activity removed it when it handled it.
        assertEquals(null, EventBus.getDefault().getStickyEvent(String.class));
        controller.destroy();
    }
}
