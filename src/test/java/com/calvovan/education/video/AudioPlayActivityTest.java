package com.calvovan.education.video;

import static com.calvovan.education.video.VideoPlayActivityTest.lessons;
import static com.calvovan.education.video.VideoPlayActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvovan.education.AppHost;
import com.calvovan.education.utils.JsonUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void playsALessonFromTheCourseListAndClocksIn() {
        // 数学思维音频课 (音频课程), newest first: 第4讲 has no audio yet; tap 音频学习 of 第3讲.
        AudioPlayActivity a = open(AudioPlayActivity.class, "7", 1).get();
        assertEquals("数学思维音频课 第3讲", a.tvTitle.getText().toString());
        awaitBar(a, "00:00/02:00");

        a.ivPlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("00:30/02:00", barText(a));
        a.ivPlay.performClick(); // pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:30/02:00", barText(a));
        a.ivPlay.performClick(); // resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:40/02:00", barText(a));
        AppHost.await("clock-in", () -> AppHost.api("student/clockin/pager", "school", "1", "class", "7")
                .contains("\"curriculum_title\":\"数学思维音频课 第3讲\""));
    }

    /** Last and next step through the lessons that have audio; a row without shows 暂无音频. */
    @Test
    public void lastAndNextStayWithinTheLessonsWithAudio() {
        AudioPlayActivity a = open(AudioPlayActivity.class, "7", 1).get();
        // Opening and each step fetch the lesson's audio; a tap before it arrives races it.
        awaitBar(a, "00:00/02:00");
        a.ivLast.performClick();
        assertEquals("已经是第一个视频了", ShadowToast.getTextOfLatestToast());
        // 第2讲 takes a second to prepare; the bar still gets its length.
        String second = JsonUtils.jsonToList(AppHost.api("student/course/video/info", "school", "1",
                "id", "" + lessons("7").get(2).getId()), VideoModel.class).get(0).getUrl();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(80000, 1000));
        a.ivNext.performClick();
        awaitBar(a, "00:00/01:20");
        a.ivNext.performClick();
        assertEquals("数学思维音频课 第1讲", a.tvTitle.getText().toString());
        awaitBar(a, "00:00/00:40");
        a.ivNext.performClick();
        assertEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast());

        a.rv.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("数学思维音频课 第4讲", a.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, a.tvNoVideo.getVisibility());
        assertEquals(View.GONE, a.llPaly.getVisibility());
    }

    /** Before the list has come (here it never does), last and next have nowhere to go. */
    @Test
    public void lastAndNextBeforeTheListHasCome() {
        Intent intent = open(AudioPlayActivity.class, "7", 1).get().getIntent();
        AppHost.offline();
        AudioPlayActivity a = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        a.ivNext.performClick();
        assertEquals("已经是最后一个视频了", ShadowToast.getTextOfLatestToast());
        a.ivLast.performClick();
        assertEquals("已经是第一个视频了", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving with answers still on their way: they reach a closed page, and the player is released. */
    @Test
    public void leavingWhileLoadingReleasesThePlayer() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<AudioPlayActivity> controller = open(AudioPlayActivity.class, "7", 1);
        controller.get().llSort.performClick();
        controller.get().ivNext.performClick();
        controller.get().ivBack.performClick();
        controller.pause().stop().destroy();
        AppHost.idleForReal(1000);
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    /** Letting go of the bar seeks there, in seconds. */
    @Test
    public void draggingTheBarSeeks() {
        AudioPlayActivity a = open(AudioPlayActivity.class, "7", 1).get();
        awaitBar(a, "00:00/02:00");
        a.ivPlay.performClick();
        float middle = a.seekBar.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        a.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 10, 0));
        a.seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 10, 0));
        assertEquals("01:00/02:00", barText(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("01:10/02:00", barText(a));
    }

    /** Waits for the lesson's audio to be loaded (the bar gets its length once it is prepared). */
    private static void awaitBar(AudioPlayActivity a, String text) {
        AppHost.await(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return barText(a).equals(text);
        });
    }

    /** The time label CustomSeekBar draws on its thumb. */
    private static String barText(AudioPlayActivity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(a.seekBar.getWidth(), a.seekBar.getHeight(), Bitmap.Config.ARGB_8888));
        a.seekBar.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        return drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }
}
