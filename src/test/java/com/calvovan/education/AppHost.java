package com.calvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;
import com.suirui.zhumu.ZHUMUSdk;
import com.zipow.videobox.ptapp.PTApp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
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

    /**
     * Starts a server with fresh seed data, points the app at it and gives the app a new EventBus, so
     * neither sticky events nor subscribers left by screens of earlier tests reach this one. The app's
     * signed-in student and school, the meeting SDK and FileProvider's roots start afresh as well.
     * The device and the server both run in a zone where it is now 12 o'clock: the seed puts today's
     * courses from three hours before now to three and a half after, which near midnight leaves the day.
     */
    public static synchronized PlatformServer server() {
        if (server != null) {
            server.stop();
        }
        ZoneOffset noon = ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour());
        TimeZone.setDefault(TimeZone.getTimeZone(noon));
        server = PlatformServer.start(0, Clock.system(noon));
        Global.baseUrl = server.apiUrl();
        Global.mUser = new StudentModel();
        Global.mSchool = new SchoolModel();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The meeting SDK's singletons get the state of new ones, so listeners added by the
            // screens of earlier tests are gone.
            for (Object single : new Object[]{ZHUMUSdk.getInstance(), PTApp.getInstance()}) {
                Object fresh = single.getClass().getDeclaredConstructor().newInstance();
                for (Field field : single.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(single, field.get(fresh));
                    }
                }
            }
            // FileProvider keeps the roots it first met for the process, but every test has its own
            // external storage.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Idles the main looper for that much real time, so that replies on their way arrive. */
    public static void idleForReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        await("the time", () -> System.currentTimeMillis() > end);
    }

    /** Points the app at a local port where nothing listens: its requests fail as without a network. */
    public static void offline() {
        Global.baseUrl = "http://127.0.0.1:1/api/";
    }

    /**
     * On a list screen (recyclerView, swipe_refresh, pages of 10) that has asked for page 1: offline,
     * page 2 offers a retry and a pull stops spinning.
     */
    public static void failedLoadAndPullEnd(Activity activity) {
        offline();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        await("page 2 fails", () -> "加载失败，点击重试".equals(rowText(rv, 10)));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        pull(refresh);
        await("the refresh fails", () -> !refresh.isRefreshing());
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

    /**
     * Enters the classroom by tapping button twice. Each join clocks in once (an earlier join's
     * meeting listener does not clock in again): the student's clock-ins to the course become two.
     */
    public static void enterTwiceClocksInTwice(View button, String course) {
        for (int n = 1; n <= 2; n++) {
            button.performClick();
            int count = n;
            await("clock-in " + n, () -> clockIns(course) >= count);
        }
        idleForReal(500);
        assertEquals(2, clockIns(course));
    }

    private static int clockIns(String course) {
        return api("student/clockin/pager", "school", "1", "class", "1").split(course, -1).length - 1;
    }

    /**
     * The texts of view id in the rows of the list on screen, leaving out lists nested in its rows;
     * id 0 gives the rows that are a text themselves (the load-more row).
     */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            ViewParent parent = view instanceof TextView ? view.getParent() : null;
            while (parent != null && !(parent instanceof RecyclerView)) {
                parent = parent.getParent();
            }
            if (parent == list) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Scrolls a list to the row at position and returns its shown texts, depth first, joined by spaces. */
    public static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        StringBuilder texts = new StringBuilder();
        Deque<View> views = new ArrayDeque<>();
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row != null) {
            views.push(row);
        }
        while (!views.isEmpty()) {
            View view = views.pop();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (view instanceof TextView) {
                texts.append(' ').append(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return texts.toString().trim();
    }

    /** Clicks the row of a shown dialog that bears the text, as the student taps it. */
    public static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Sets the text of a field on the screen, as the student types it. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen; idling the main looper lets ButterKnife take the next click. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen starts another one and returns the intent it started. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await("next screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Pulls the list down as the student does: the layout shows it refreshes and calls its listener. */
    public static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
