/*
 * Tests CourseListActivity against the server: the class header, today's section, the paged full
 * course list and its sort toggle, entering a live room, homework links that carry the saved
 * token, how a video class looks, and the live button's time window in both adapters. Every test
 * signs in first. open() takes a real class from the server's class pager and starts the activity
 * with the same extras a home list row sends. It then waits, because the course list and the today
 * header each arrive from their own asynchronous request.
 */
package com.calvovan.education.course;

import static com.calvovan.education.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.adapter.CourseListAdapter;
import com.calvovan.education.adapter.TodayCourseListAdapter;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.home.model.CourseModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.webview.WebViewActivity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseListActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void showsTheClassItsCoursesTodayAndInBothOrdersAndEnteringClocksIn() {
        CourseListActivity page = open("全视频直播");
        assertEquals("初二数学直播班", page.tvTitle.getText().toString());
        assertEquals(Arrays.asList("初二数学直播班", "数学", "全视频直播", "讲师：王建国"), Arrays.asList(page.tvName.getText().toString(),
                page.tvSubject.getText().toString(), page.tvType.getText().toString(), page.tvTeacher.getText().toString()));
        RecyclerView today = today(page);
        // Today's header holds three lectures, while the full list starts newest first with all
        // eight.
        assertEquals(Arrays.asList("第4讲", "第5讲", "第6讲"), rows(today, R.id.tv_class_name));
        assertEquals(Arrays.asList("第8讲", "第7讲", "第6讲", "第5讲", "第4讲", "第3讲", "第2讲", "第1讲"),
                rows(page.rv, R.id.tv_class_name));
        // Position 9 lies past the eight rows, so scrolling there asks for another page; the wait
        // ends once the footer shows the no-more-data text.
        page.rv.scrollToPosition(9);
        AppHost.await("paging end", () -> rows(page.rv, 0).contains("没有更多数据"));
        // Scrolls back to the top so the first row after re-sorting is laid out for the next
        // check.
        page.rv.scrollToPosition(0);

        // The sort toggle reloads the list in ascending order, so the label flips and the first
        // and eighth lectures trade places.
        page.findViewById(R.id.ll_sort).performClick();
        AppHost.await("ascending", () -> "第1讲".equals(rows(page.rv, R.id.tv_class_name).get(0)));
        assertEquals("正序", ((TextView) page.findViewById(R.id.tv_sort)).getText().toString());
        assertEquals("第8讲", rows(page.rv, R.id.tv_class_name).get(7));

        // Row 1 of today's list is the fifth lecture, whose live button shows that the room is
        // open.
        TextView enter = today.getChildAt(1).findViewById(R.id.tv_zhibo);
        assertEquals("进入教室", enter.getText().toString());
        // Hands AppHost the button together with the class name and lecture title joined by a
        // space, as the expected clock-in title.
        AppHost.enterTwiceClocksInTwice(enter, "初二数学直播班 第5讲");
    }

    @Test
    public void homeworkOpensTheAnsweredOrTheBlankPaperWithTheToken() {
        CourseListActivity page = open("全视频直播");
        RecyclerView today = today(page);
        String token = PreferceManager.getInsance().getValueBYkey("userToken");
        // The first two rows have homework; the third row's label opens nothing, which is checked
        // below.
        assertEquals(Arrays.asList("作业", "作业", "无作业"), rows(today, R.id.tv_xiti));
        // Each row leads to a different asset page, and each page carries that lecture's id and
        // the token saved at sign-in.
        assertEquals("file:///android_asset/sptList.html?id=1&token=" + token, homework(page, today, 0));
        assertEquals("file:///android_asset/worList.html?id=2&token=" + token, homework(page, today, 1));
        today.getChildAt(2).findViewById(R.id.tv_xiti).performClick();
        // Idles the main looper for a second so any delayed start would have run before asserting
        // that none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void courseOfAVideoClassShowsItsLengthAndNoLiveButtonNorTodaySection() {
        // A video class hides today's section; its rows show a length, either the no-video or the
        // video-study text, and no live button.
        CourseListActivity page = open("点播课程");
        assertEquals(View.GONE, page.findViewById(R.id.ll_today_course).getVisibility());
        assertEquals(Arrays.asList("第4讲", "第3讲", "第2讲", "第1讲"), rows(page.rv, R.id.tv_class_name));
        assertEquals(Arrays.asList("时长45分钟", "时长45分钟"), rows(page.rv, R.id.tv_duration).subList(0, 2));
        assertEquals(Arrays.asList("无视频", "视频学习"), rows(page.rv, R.id.tv_huifang).subList(0, 2));
        assertEquals(View.GONE, page.rv.getChildAt(1).findViewById(R.id.tv_zhibo).getVisibility());
    }

    @Test
    public void liveButtonOpensTwentyMinutesBeforeBeginUntilTheEndByTheServerTime() {
        // Only the type is set on the class, which is all the adapters need to treat it as live.
        // The course starts at 10:00 and ends at 11:00 on the same day.
        ClassModel live = new ClassModel();
        live.setType("全视频直播");
        CourseModel course = JsonUtils.fromJson(
                "{\"name\":\"直播\",\"begindate\":\"2030-01-01 10:00\",\"enddate\":\"2030-01-01 11:00\"}", CourseModel.class);
        // Each case gives the server time, the list button text and the today button text. The
        // window runs from twenty minutes before the start to the end, both edges included:
        // 09:39:59 is one second early, 09:40:00 and 11:00:00 are the edges, and at 11:00:01 the
        // two adapters show different texts.
        String[][] cases = {{"09:39:59", "未到开课时间", "未到开课时间"}, {"09:40:00", "进入教室", "进入教室"},
                {"11:00:00", "进入教室", "进入教室"}, {"11:00:01", "非开课时间", "课程已结束"}};
        for (String[] c : cases) {
            // Fresh adapters are built for every case so that no earlier case's time or class
            // carries over.
            CourseListAdapter list = new CourseListAdapter(R.layout.item_course_list, Collections.singletonList(course));
            list.setmClass(live);
            list.setTime("2030-01-01 " + c[0]);
            TodayCourseListAdapter today = new TodayCourseListAdapter(R.layout.item_today_course_list,
                    Collections.singletonList(course));
            today.setmClass(live);
            today.setTime("2030-01-01 " + c[0]);
            TextView listButton = liveButton(list);
            TextView todayButton = liveButton(today);
            assertEquals(c[0], c[1], listButton.getText().toString());
            assertEquals(c[0], c[2], todayButton.getText().toString());
            // A button is enabled exactly when it shows the enter-room text.
            assertEquals(c[0], "进入教室".equals(c[1]), listButton.isEnabled());
            assertEquals(c[0], "进入教室".equals(c[2]), todayButton.isEnabled());
        }
    }

    /** Opens the first class of the type in school 1 as a row of the home class list does. */
    private static CourseListActivity open(String type) {
        // Asks the class pager for page 1 of school 1 with an empty subject and the given type,
        // then takes the first class.
        String list = AppHost.api("student/class/pager", "school", "1", "subject", "", "type", type, "page", "1");
        ClassModel model = JsonUtils.jsonToList(JsonUtils.getStringValue(list, "list"), ClassModel.class).get(0);
        Intent intent = new Intent().putExtra("ClassInfo", model).putExtra("schoolCode", "1");
        CourseListActivity page = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        // Courses load after setup from a request, so the helper waits for a first row.
        AppHost.await("courses", () -> rows(page.rv, R.id.tv_class_name).size() > 0);
        // The today header arrives with its own request, after or before the courses.
        AppHost.await("today header", () -> page.findViewById(R.id.ll_today_course) != null);
        return page;
    }

    /**
     * Looked up once, after open() has seen the header. Three rows is the count every live class
     * used here has for today.
     */
    private static RecyclerView today(CourseListActivity page) {
        RecyclerView today = page.findViewById(R.id.lv_header);
        AppHost.await("today", () -> today != null && today.getChildCount() == 3);
        return today;
    }

    /**
     * getNextStartedActivity consumes the recorded start, so each call sees only the start its own
     * click caused. The helper returns the URL extra after checking the target activity and the
     * class-name title.
     */
    private static String homework(CourseListActivity page, RecyclerView today, int row) {
        today.getChildAt(row).findViewById(R.id.tv_xiti).performClick();
        AppHost.await("paper", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("初二数学直播班", web.getStringExtra("extral_title_webview_normal"));
        return web.getStringExtra("extral_url_webview_normal");
    }

    /**
     * Creates and binds row 0 straight from the adapter, inside a throwaway FrameLayout with view
     * type 0, so no RecyclerView or activity is involved.
     */
    private static TextView liveButton(RecyclerView.Adapter<BaseViewHolder> adapter) {
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        return row.getView(R.id.tv_zhibo);
    }
}
