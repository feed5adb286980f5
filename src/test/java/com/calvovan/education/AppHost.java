package com.calvovan.education;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import platform.server.PlatformServer;

/** Runs a fresh stand-in server for each test and waits for the app's asynchronous work. */
public final class AppHost {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    private static PlatformServer server;

    private AppHost() {
    }

    /** Starts a server with fresh seed data, points the app at it and clears sticky events. */
    public static synchronized PlatformServer server() {
        if (server != null) {
            server.stop();
        }
        server = PlatformServer.start(0);
        Global.baseUrl = server.apiUrl();
        EventBus.getDefault().removeAllStickyEvents();
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Posts to the stand-in API as the app does (form body, saved token) and returns the reply's data. */
    public static String api(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(Global.baseUrl + path).post(form.build());
        String token = PreferceManager.getInsance().getValueBYkey("userToken");
        if (!token.isEmpty()) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!"0".equals(JsonUtils.getStringValue(body, "code"))) {
                throw new AssertionError(path + ": " + body);
            }
            return JsonUtils.pareseData(body);
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** Logs the seed student in and stores what the login and school screens store, school 1 chosen. */
    public static void signIn() {
        PreferceManager prefs = PreferceManager.getInsance();
        prefs.saveValueBYkey("userToken", "");
        prefs.saveValueBYkey("userToken", JsonUtils.getStringValue(
                api("login/student", "account", PHONE, "password", PASSWORD), "token"));
        Global.mUser = JsonUtils.fromJson(api("student/info"), StudentModel.class);
        prefs.saveObjectByKey("StudentModel", Global.mUser);
        Global.mSchool = JsonUtils.jsonToList(api("student/school/list"), SchoolModel.class).get(0);
        prefs.saveObjectByKey("SchoolInfo", Global.mSchool);
    }

    /** Clicks the row of a shown dialog that bears the text, as the student taps it. */
    public static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
