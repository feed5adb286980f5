package com.calvovan.education.video;

import static com.calvovan.education.video.VideoPlayActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvovan.education.AppHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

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

    /** Waits for the lesson's audio to be loaded (the bar gets its length half a second after). */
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
