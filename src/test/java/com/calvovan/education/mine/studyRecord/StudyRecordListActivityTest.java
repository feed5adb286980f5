/*
 * Checks the study-record list of clock-ins for two schools: row text, the course-type icon, and
 * loading in pages with a footer row. The first test reads school 1's eleven records across two
 * pages. The second adds clock-ins through the API so that school 2 holds exactly one page of ten,
 * then shows that one more load adds nothing and ends the list.
 */
package com.calvovan.education.mine.studyRecord;

import static com.calvovan.education.AppHost.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordListActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    /** School 1: 11 clock-ins, newest first. */
    @Test
    public void showsTheClockInsNewestFirstPageByPage() {
        StudyRecordListActivity activity = Robolectric.buildActivity(StudyRecordListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // 11 items are ten records plus the footer row.
        AppHost.await("page 1", () -> rv.getAdapter().getItemCount() == 11);

        assertEquals("学习记录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("初二数学直播班 初二数学直播班 第3讲 全视频直播 " + LocalDate.now().minusDays(1) + " 19:05",
                rowText(rv, 0));
        assertEquals("加载中…", rowText(rv, 10));
        // Page 2 adds the eleventh record, so the footer moves to index 11.
        AppHost.await("page 2", () -> rv.getAdapter().getItemCount() == 12);
        AppHost.await("end", () -> "没有更多数据".equals(rowText(rv, 11)));
        assertEquals("英语听力训练 英语听力训练 第1讲 音频课程 " + LocalDate.now().minusDays(20) + " 09:05",
                rowText(rv, 10));
        ImageView type = rv.getLayoutManager().findViewByPosition(10).findViewById(R.id.iv_type);
        // The audio course's row shows the audio type icon.
        assertEquals(R.mipmap.bg_type_yinpin, shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    /** School 2: 3 clock-ins; 7 more today make one full page, after which load-more ends with nothing added. */
    @Test
    public void aFullLastPageEndsAfterOneEmptyLoad() {
        // Index 1 of the school list is school 2; setting it in Global.mSchool before the activity
        // starts makes the list load that school.
        Global.mSchool = JsonUtils.jsonToList(AppHost.api("student/school/list"), SchoolModel.class).get(1);
        String courses = JsonUtils.getStringValue(AppHost.api("student/course/pager", "school", "2", "class", "14",
                "page", "1", "pagesize", "10"), "list");
        // Cuts the first object out of the JSON array text, from just after '[' to its first '}',
        // and reads its id as the course to clock in on.
        String course = JsonUtils.getStringValue(courses.substring(1, courses.indexOf('}') + 1), "id");
        // Three existing clock-ins plus these seven make ten, one full page.
        for (int i = 0; i < 7; i++) {
            AppHost.api("student/clockin", "school", "2", "class_id", "14", "course_id", course);
        }
        StudyRecordListActivity activity = Robolectric.buildActivity(StudyRecordListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        AppHost.await("page 1", () -> rv.getAdapter().getItemCount() == 11);

        String newest = "Python 入门 Python 入门 第1讲 点播课程 " + LocalDate.now();
        // Only the prefix up to today's date is compared, since the time of a clock-in made now
        // varies.
        assertEquals(newest, rowText(rv, 0).substring(0, newest.length()));
        assertEquals("加载中…", rowText(rv, 10));
        AppHost.await("end", () -> "没有更多数据".equals(rowText(rv, 10)));
        // The count stays at 11 because the second load returned no records.
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    /** Page 1 arrives, then the server is out of reach: load-more offers a retry and a pull stops spinning. */
    @Test
    public void aFailedLoadOrRefreshEnds() {
        AppHost.failedLoadAndPullEnd(Robolectric.buildActivity(StudyRecordListActivity.class).setup().get());
    }
}
