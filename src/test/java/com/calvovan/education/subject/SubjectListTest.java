/*
 * Checks the subject screens against the server that AppHost starts before each test, with a user
 * signed in. The first test goes from the home grid's first subject to its class list, then
 * follows the intent that a class row sends to CourseListActivity. It then switches home to the
 * course tab and checks today's date label, today's live courses and the subject and class
 * filters. The second test opens SubjectListActivity directly for a subject with no classes. The
 * h2000dp qualifier gives a 2000dp-tall screen, so every expected row is laid out as a
 * RecyclerView child.
 */
package com.calvovan.education.subject;

import static com.calvovan.education.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.course.CourseListActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.HomeActivity;
import com.calvovan.education.home.model.ClassModel;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubjectListTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void subjectOfTheHomeGridListsItsClassesAndTheCourseTabTodaysLiveCoursesByFilter() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("SchoolInfo", Global.mSchool)).setup().get();
        RecyclerView grid = home.findViewById(R.id.rv_subject_list);
        // Clicking a grid child needs its card to be laid out first, so wait until all three
        // subject cards exist.
        AppHost.await("subjects", () -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        // A click only records the started intent in Robolectric; the intent is replayed here to
        // build and set up the real page.
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView classes = subject.findViewById(R.id.rv_class_list);
        AppHost.await("classes", () -> rows(classes, R.id.tv_name).size() == 5);
        assertEquals("数学", ((TextView) subject.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("初二数学直播班", "几何专题精讲", "数学思维音频课", "数学培优班", "代数专题"),
                rows(classes, R.id.tv_name));
        // Child 1 is the second class row, 几何专题精讲, which is the class that the extras below must
        // carry.
        classes.getChildAt(1).performClick();
        Intent course = shadowOf(subject).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("几何专题精讲", ((ClassModel) course.getSerializableExtra("ClassInfo")).getName());
        assertEquals("1", course.getStringExtra("schoolCode"));

        home.findViewById(R.id.ll_course).performClick();
        SubjectListFragment tab = null;
        // The loop keeps the last SubjectListFragment attached to home; if none is attached, tab
        // stays null and the next line fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof SubjectListFragment ? (SubjectListFragment) f : tab;
        }
        RecyclerView today = tab.rvList;
        LocalDate day = LocalDate.now();
        // getValue runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0. So Sunday
        // picks 日 and Monday picks 一 from the string.
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd")) + " 星期" + "日一二三四五六".charAt(day.getDayOfWeek().getValue() % 7),
                tab.tvTime.getText().toString());
        AppHost.await("today's courses", () -> rows(today, R.id.tv_course_name).size() == 4);
        assertEquals(Arrays.asList("初二数学直播班 第4讲", "初二数学直播班 第5讲", "初二数学直播班 第6讲", "初二英语直播班 第3讲"),
                rows(today, R.id.tv_course_name));
        assertEquals(Arrays.asList("课程已结束", "进入教室"), rows(today, R.id.tv_zhibo).subList(0, 2));
        assertTrue(rows(today, 0).isEmpty());
        // Row 1 is 第5讲, whose label is 进入教室 according to the assertion above.
        AppHost.enterTwiceClocksInTwice(today.getChildAt(1).findViewById(R.id.tv_zhibo), "初二数学直播班 第5讲");

        // The filters: a subject keeps its own live courses; 点播课程 has no live course today.
        tab.llSubject.performClick();
        // The filter popup appears asynchronously, so poll for the application's latest popup
        // window before reading its grid.
        AppHost.await("the subject filter", () -> shadowOf(home.getApplication()).getLatestPopupWindow() != null);
        GridView filter = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
        assertEquals("英语", ((SubjectModel) filter.getItemAtPosition(2)).getName());
        // Clicks position 2 with id 2 (英语) and no view; the course rows then narrow to that
        // subject alone.
        filter.performItemClick(null, 2, 2);
        AppHost.await("English only", () -> rows(today, R.id.tv_course_name).equals(Arrays.asList("初二英语直播班 第3讲")));
        // The class filter is read through the same GridView reference. After this click it holds
        // plain strings, where position 2 is 点播课程.
        tab.llClass.performClick();
        assertEquals("点播课程", filter.getItemAtPosition(2));
        filter.performItemClick(null, 2, 2);
        View noData = tab.llNoData;
        AppHost.await("no data", () -> noData.getVisibility() == View.VISIBLE);
        // Both filter labels keep their picks, so a later filter does not clear an earlier one.
        assertEquals("英语 点播课程", tab.tvSubject.getText() + " " + tab.tvClass.getText());
    }

    @Test
    public void subjectWithoutClassesShowsTheEmptyView() {
        SubjectModel chemistry = new SubjectModel();
        chemistry.setId("99");
        chemistry.setName("化学");
        // Subject 99 is built here rather than taken from the home grid, and the server returns no
        // classes for it.
        Intent intent = new Intent().putExtra("SubjectModel", chemistry).putExtra("schoolCode", "1");
        SubjectListActivity subject = Robolectric.buildActivity(SubjectListActivity.class, intent).setup().get();
        View empty = subject.findViewById(R.id.ll_no_data);
        AppHost.await("empty view", () -> empty.getVisibility() == View.VISIBLE);
    }
}
