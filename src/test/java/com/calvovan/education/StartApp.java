/*
 * Starts PlatformServer, points the app's base URL at it and launches LoginActivity under
 * Robolectric. It then prints the server URL, the sign-in phone and password, the class name of
 * the activity that came up, and every visible non-empty text on its screen.
 */
package com.calvovan.education;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvovan.education.global.Global;
import com.calvovan.education.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.server.PlatformServer;

/**
 * The start command (see README): brings up the stand-in server, launches the launcher activity under
 * Robolectric and prints the screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PlatformServer server = PlatformServer.start(0);
        // Set before the activity is built so that the screen's requests go to this server.
        Global.baseUrl = server.apiUrl();
        System.out.println("Server: " + server.apiUrl() + " (student " + AppHost.PHONE + " / " + AppHost.PASSWORD + ")");
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped along
     * with its whole subtree, because a hidden or gone parent hides its children too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The length check keeps empty labels and blank fields out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
