/*
 * Tests HomeActivity for a signed-in student: school name, banners, subjects, the class pages of
 * the home pager with paging and pull-to-refresh, opening a class, changing school, and how
 * changeTab marks tabs and shows fragments. home() builds the activity from a school taken from
 * the server's school list. bannerPages() and page() wait until the asynchronously loaded pager
 * and lists are ready. Page 0 lists every type, page 1 the live classes and page 2 the video
 * classes.
 */
package com.calvovan.education.home;

import static com.calvovan.education.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.course.CourseListActivity;
import com.calvovan.education.home.model.ClassModel;
import com.calvovan.education.utils.JsonUtils;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void showsTheSchoolSubjectsAndClassPagesOpensAClassAndChangesSchool() {
        HomeActivity home = home(0);
        assertEquals("明德教育", ((TextView) home.findViewById(R.id.tv_school_name)).getText().toString());
        // School 0 has two banners.
        assertEquals(2, bannerPages(home).getAdapter().getCount());
        RecyclerView subjects = home.findViewById(R.id.rv_subject_list);
        AppHost.await("subjects", () -> subjects.getChildCount() == 3);
        assertEquals(Arrays.asList("数学", "英语", "物理"), rows(subjects, R.id.tv_subject_name));
        assertEquals(Arrays.asList("初二数学直播班", "初二英语直播班", "几何专题精讲"), rows(page(home, 0), R.id.tv_name));
        // Polls the visitor endpoint with count 0 until it answers with one visit, which means the
        // screen's own visit call has reached the server.
        AppHost.await("the visit", () -> "{\"visits\":1}".equals(
                AppHost.api("os/school/visitor/add", "school", "1", "count", "0")));

        // The live tab moves the pager to page 1, where every row has the live type.
        home.findViewById(R.id.ll_quanshipin).performClick();
        RecyclerView live = page(home, 1);
        assertEquals(Arrays.asList("初二数学直播班", "初二英语直播班", "物理直播答疑"), rows(live, R.id.tv_name));
        assertEquals(Arrays.asList("全视频直播", "全视频直播", "全视频直播"), rows(live, R.id.tv_type));
        // A row click starts CourseListActivity with the class and school code 1, the same extras
        // CourseListActivityTest's open() passes.
        live.getChildAt(0).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("初二数学直播班", ((ClassModel) course.getSerializableExtra("ClassInfo")).getName());
        assertEquals("1", course.getStringExtra("schoolCode"));

        // Changing school starts the school list with isBackToHome set and finishes the home
        // screen.
        home.findViewById(R.id.iv_change_school).performClick();
        Intent schools = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), schools.getComponent().getClassName());
        assertTrue(schools.getBooleanExtra("isBackToHome", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void schoolWithoutBannersShowsTheDefaultImage() {
        // School 1 has no banners, so one default page is shown; its image is set asynchronously,
        // hence the wait.
        ViewPager banner = bannerPages(home(1));
        assertEquals(1, banner.getAdapter().getCount());
        AppHost.await("default image", () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void loadsMoreThenPullToRefreshReloadsFromPageOneWithoutTouchingUnshownPages() {
        HomeActivity home = home(0);
        RecyclerView all = page(home, 0);
        // Scrolling near the end of ten rows loads page two; its two classes make 12 rows, plus
        // the footer item gives 13.
        all.scrollToPosition(10);
        AppHost.await("second page", () -> all.getAdapter().getItemCount() == 12 + 1);
        // At position 12 the next load finds nothing more, and the footer shows the no-more-data
        // text.
        all.scrollToPosition(12);
        AppHost.await("paging end", () -> rows(all, 0).contains("没有更多数据"));
        List<String> names = rows(all, R.id.tv_name);
        assertEquals("代数专题", names.get(names.size() - 1));

        // Pulled at the top. Pages 1 to 3 were never shown: they have no list yet and load when shown.
        all.scrollToPosition(0);
        AppHost.await("top", () -> rows(all, R.id.tv_name).contains("初二数学直播班"));
        // The pull reloads page 0 from page one, which gives ten rows plus the footer.
        AppHost.pull(home.findViewById(R.id.swipe_refresh));
        AppHost.await("first page again", () -> all.getAdapter().getItemCount() == 10 + 1);
        // The video page was not touched by the refresh and loads its own list once it is shown.
        home.findViewById(R.id.ll_dianbo).performClick();
        assertEquals(Arrays.asList("几何专题精讲", "新概念英语精讲", "力学基础"), rows(page(home, 2), R.id.tv_name));
    }

    /** changeTab shows the page of the tab it marks, whichever page was shown before. */
    @Test
    public void changeTabShowsOnlyThePageOfTheTabItMarks() {
        HomeActivity home = home(0);
        // Starts from the course tab so the first changeTab(0) really moves away from another
        // page.
        home.findViewById(R.id.ll_course).performClick();
        int[] tabs = {R.id.iv_navigation, R.id.iv_course, R.id.iv_mine};
        // The order 0, 1, 2, 1 visits every tab and then returns to one that was already shown.
        for (int position : new int[]{0, 1, 2, 1}) {
            home.changeTab(position);
            // Fragment transactions commit on the main looper, so it is idled before selection and
            // visibility are read.
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> pages = home.getSupportFragmentManager().getFragments();
            for (int i = 0; i < 3; i++) {
                assertEquals(position + "/" + i, i == position, home.findViewById(tabs[i]).isSelected());
                // The activity's fragments are indexed here in the same order as the tabs.
                assertEquals(position + "/" + i, i == position, pages.get(i).isVisible());
            }
        }
        // The class pages belong to the home page, not to the activity beside its tabs.
        assertEquals(3, home.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Index 0 is the school with banners and index 1 the one without.
     */
    private static HomeActivity home(int school) {
        SchoolModel model = JsonUtils.jsonToList(AppHost.api("student/school/list"), SchoolModel.class).get(school);
        Intent intent = new Intent().putExtra("SchoolInfo", model);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static ViewPager bannerPages(HomeActivity home) {
        // The pager is the Banner's first child, and its adapter is set only once the banners
        // load.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        AppHost.await("banner", () -> pager.getAdapter() != null);
        return pager;
    }

    /** The class list on a page of the home pager, once it shows rows. */
    private static RecyclerView page(HomeActivity home, int index) {
        // Waits until the pager shows the page, then takes the pager child at the same index and
        // waits for its list to have rows.
        ViewPager pager = home.findViewById(R.id.view_pager);
        AppHost.await("page " + index, () -> pager.getCurrentItem() == index);
        RecyclerView list = pager.getChildAt(index).findViewById(R.id.rv_class_list);
        AppHost.await("rows of page " + index, () -> list.getChildCount() > 0);
        return list;
    }
}
