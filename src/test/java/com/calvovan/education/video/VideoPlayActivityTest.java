/*
 * Drives the video player page the way a user reaches it. open loads a class's course list, gives
 * ShadowMediaPlayer a length for each lesson that has a media URL, taps a row's 回放 link and builds
 * the page that this starts. lessons reads the class's lessons back from the server, so tests can
 * check saved progress, given in percent. The tests cover the time labels, pause and resume,
 * clock-in, seeking, switching rows, sort order, full screen, live-class replays and server
 * errors. AudioPlayActivityTest reuses open and lessons.
 */
package com.calvovan.education.video;

import static com.calvovan.education.AppHost.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.course.CourseListActivity;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.utils.JsonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void playsALessonFromTheCourseListPausesSavesAndClocksIn() {
        // 代数专题 (点播课程), newest first: 第4讲 has no video yet; tap 视频学习 of 第3讲 (row 1).
        ActivityController<VideoPlayActivity> controller = open(VideoPlayActivity.class, "12", 1);
        VideoPlayActivity a = controller.get();
        assertEquals("代数专题 第3讲", a.tvTitle.getText().toString());
        // Row 0 is the newest lesson, 第4讲, which has no media and so shows 无视频.
        assertEquals("第4讲   代数专题 第4讲 时长45分钟 无视频", rowText(a.rv, 0));

        a.surfaceView.performClick();
        // open gave 第3讲 a length of sortno 3 × 40 s = 120000 ms, shown as 02:00.
        AppHost.await("playing", () -> a.tvTimeLenth.getText().toString().equals("02:00"));
        // Advancing the main looper clock by 30.5 s moves playback to 30 s; the extra half second
        // lets a position report land past the mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("00:30", a.tvCurrentTime.getText().toString());
        AppHost.await("clock-in", () -> AppHost.api("student/clockin/pager", "school", "1", "class", "12")
                .contains("\"curriculum_title\":\"代数专题 第3讲\""));

        a.surfaceView.performClick(); // pause: 30 s of 2 min
        // Pausing at 30 s of 120 s saves 30 / 120 = 25 percent as the lesson's last value.
        AppHost.await("progress saved", () -> lessons("12").get(1).getProgress_lastvalue() == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:30", a.tvCurrentTime.getText().toString());
        a.surfaceView.performClick(); // resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:40", a.tvCurrentTime.getText().toString());
        controller.pause().stop().destroy();
    }

    /** A seek moves the time; leaving saves it, and the next visit starts there. */
    @Test
    public void seekingAndLeavingKeepThePositionForTheNextVisit() {
        ActivityController<VideoPlayActivity> controller = open(VideoPlayActivity.class, "12", 1);
        VideoPlayActivity a = controller.get();
        a.surfaceView.performClick();
        AppHost.await("playing", () -> a.seekBar.getMax() == 120000);
        a.seekBar.setProgress(90000);
        // setProgress alone does not seek; calling onStopTrackingTouch acts as lifting the finger,
        // which seeks to 90000 ms.
        shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
        assertEquals("01:30", a.tvCurrentTime.getText().toString());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();
        // The position saved on leaving is 90 s of 120 s, which is 75 percent.
        AppHost.await("progress saved", () -> lessons("12").get(1).getProgress_lastvalue() == 75);

        VideoPlayActivity again = open(VideoPlayActivity.class, "12", 1).get();
        again.surfaceView.performClick();
        // The next visit starts at the saved spot: 75 percent of 120000 ms gives a progress of
        // 90000.
        AppHost.await("resumed", () -> again.seekBar.getProgress() == 90000);
        assertEquals("01:30", again.tvCurrentTime.getText().toString());
    }

    /**
     * Leaving before the video was ever prepared keeps the last-watched value; answers still on their
     * way reach a closed page, and the player is released.
     */
    @Test
    public void leavingWhileLoadingKeepsTheProgressAndReleasesThePlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // 几何专题精讲 第2讲 (row 2) was left at 40%.
        ActivityController<VideoPlayActivity> controller = open(VideoPlayActivity.class, "3", 2);
        // Sort, play and back are tapped back to back, so server answers are still pending when
        // the page is destroyed.
        controller.get().llSort.performClick();
        controller.get().surfaceView.performClick();
        controller.get().ivBack.performClick();
        controller.pause().stop().destroy();
        AppHost.idleForReal(1000);
        // The video was never prepared, so the stored 40 percent must stay as it was.
        assertEquals(40, lessons("3").get(2).getProgress_lastvalue());
        // ShadowMediaPlayer reports END only after release, so the last player created must have
        // been released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void rowsSwitchTheLessonAndSortFlipsTheOrder() {
        VideoPlayActivity a = open(VideoPlayActivity.class, "12", 1).get();
        a.rv.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("代数专题 第4讲", a.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, a.llNoVideo.getVisibility());

        rowText(a.rv, 2);
        a.rv.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals("代数专题 第2讲", a.tvTitle.getText().toString());
        assertEquals(View.GONE, a.llNoVideo.getVisibility());
        a.surfaceView.performClick();
        // 第2讲 has sortno 2, so its length is 2 × 40 s = 80000 ms, shown as 01:20.
        AppHost.await("第2讲 playing", () -> a.tvTimeLenth.getText().toString().equals("01:20"));

        a.llSort.performClick();
        assertEquals("正序", a.tvSort.getText().toString());
        // The list reloads asynchronously after the sort flip, so wait until the oldest lesson,
        // 第1讲, is first.
        AppHost.await("ascending", () -> rowText(a.rv, 0).startsWith("第1讲"));
        assertEquals("第4讲   代数专题 第4讲 时长45分钟 无视频", rowText(a.rv, 3));
    }

    @Test
    public void fullScreenAndBackReturnToPortraitFirst() {
        ActivityController<VideoPlayActivity> controller = open(VideoPlayActivity.class, "12", 1);
        VideoPlayActivity a = controller.get();
        a.ivZoom.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.rv.getVisibility());
        assertEquals(View.GONE, a.rlTitle.getVisibility());
        // Requesting landscape does not change the configuration in Robolectric, so the rotation
        // is delivered by hand.
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);

        // In full screen, back only returns to portrait and brings the list and title back; it
        // does not finish the page.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.rv.getVisibility());
        assertEquals(View.VISIBLE, a.rlTitle.getVisibility());
        assertFalse(a.isFinishing());
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);

        a.ivBack.performClick();
        assertTrue(a.isFinishing());
    }

    /** 全视频直播 replays come from the live list of that class alone. */
    @Test
    public void aLiveClassListsItsOwnReplays() {
        // Row 7 of class 1's course list is 第1讲, a recorded live lesson.
        VideoPlayActivity a = open(VideoPlayActivity.class, "1", 7).get(); // 第1讲, recorded
        assertEquals(View.VISIBLE, a.tvHuifang.getVisibility());
        AppHost.await("lessons", () -> a.rv.getAdapter().getItemCount() == 9);
        assertTrue(rowText(a.rv, 0).startsWith("第8讲   初二数学直播班 第8讲"));
    }

    @Test
    public void serverErrorsAreShown() {
        VideoPlayActivity a = open(VideoPlayActivity.class, "12", 1).get();
        // Leaving the school on the server makes the page's next request fail with the 您还未加入该机构
        // message.
        AppHost.api("student/quitschool", "school", "1");
        a.surfaceView.performClick();
        AppHost.await("toast", () -> "您还未加入该机构".equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again through the API issues a new session, so the page's stored token is
        // rejected.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", AppHost.PASSWORD); // elsewhere
        a.surfaceView.performClick();
        AppHost.await("dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("身份认证已过期，请重新登录", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_alert_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog clears the stored token to an empty string and sends the user to
        // LoginActivity.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
    }

    /**
     * Opens the class's course list, gives each recorded lesson a length of sortno × 40 s and taps the
     * row's recording link; returns the player page it starts, created.
     */
    static <T extends android.app.Activity> ActivityController<T> open(Class<T> page, String classId, int row) {
        // clazz stays null if no class in the first 50 has the given id.
        ClassModel clazz = null;
        for (ClassModel c : JsonUtils.jsonToList(JsonUtils.getStringValue(
                AppHost.api("student/class/pager", "school", "1", "pagesize", "50"), "list"), ClassModel.class)) {
            if (c.getId().equals(classId)) clazz = c;
        }
        for (CourseModel c : lessons(classId)) {
            List<VideoModel> media = JsonUtils.jsonToList(
                    AppHost.api("student/course/video/info", "school", "1", "id", "" + c.getId()), VideoModel.class);
            if (!media.isEmpty()) {
                // Each lesson's length is sortno × 40000 ms with no preparation delay; lessons
                // with an empty media list get none.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.get(0).getUrl()),
                        new ShadowMediaPlayer.MediaInfo(c.getSortno() * 40000, 0));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("ClassInfo", clazz).putExtra("schoolCode", "1");
        CourseListActivity courses = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        RecyclerView rv = courses.findViewById(R.id.rv_course_list);
        // Position 0 of the course list is a header, so lesson row r is at r + 1, and the list
        // needs more than r + 1 items.
        AppHost.await("courses", () -> rv.getAdapter().getItemCount() > row + 1);
        rowText(rv, row + 1); // after the header
        rv.getLayoutManager().findViewByPosition(row + 1).findViewById(R.id.tv_huifang).performClick();
        ActivityController<T> controller = Robolectric.buildActivity(page,
                shadowOf(courses).getNextStartedActivity()).setup();
        RecyclerView lessons = controller.get().findViewById(R.id.rv_video_list);
        // Waits until the player page's own lesson list has more than one item before handing back
        // the controller.
        AppHost.await("lessons", () -> lessons.getAdapter().getItemCount() > 1);
        return controller;
    }

    static List<CourseModel> lessons(String classId) {
        return JsonUtils.jsonToList(JsonUtils.getStringValue(
                AppHost.api("student/course/pager", "school", "1", "class", classId, "sort", "-1"), "list"), CourseModel.class);
    }

    private static void rotate(ActivityController<?> controller, int orientation) {
        // The current configuration is copied so that only the orientation differs in the change
        // delivered.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }
}
