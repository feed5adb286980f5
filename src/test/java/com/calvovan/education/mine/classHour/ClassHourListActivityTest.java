/*
 * Checks the class-hour list for the signed-in student's school against the server's records. It
 * checks the header's hours left, row texts whose dates are counted back from today, and loading
 * in two pages with a footer row. Failure handling is tested through AppHost.failedLoadAndPullEnd.
 */
package com.calvovan.education.mine.classHour;

import static com.calvovan.education.AppHost.rowText;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ClassHourListActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    /** School 1: 40 bought, 10 given, 11 lessons attended; 13 records, newest first. */
    @Test
    public void showsLessonsAdjustmentsAndHoursLeftPageByPage() {
        ClassHourListActivity activity = Robolectric.buildActivity(ClassHourListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        TextView header = activity.findViewById(R.id.tv_rest_hour);
        // 11 items are ten records of page 1 plus the footer row, which is why index 10 reads as
        // loading below.
        AppHost.await("page 1", () -> rv.getAdapter().getItemCount() == 11);

        assertEquals("剩余课时：39节", header.getText().toString());
        assertEquals("初二数学直播班 初二数学直播班 第3讲 " + day(1) + " 19:05 剩余课时：39节", rowText(rv, 0));
        // Row 3 is an adjustment of +10 hours four days ago, which leaves 42 at that point in the
        // history.
        assertEquals(day(4) + " 10:00 课时调整 +10课时 剩余课时：42节", rowText(rv, 3));

        assertEquals("加载中…", rowText(rv, 10));
        // Page 2 brings the remaining three of the 13 records, so 13 records plus the footer make
        // 14 items.
        AppHost.await("page 2", () -> rv.getAdapter().getItemCount() == 14);
        AppHost.await("end", () -> "没有更多数据".equals(rowText(rv, 13)));
        // The oldest record is the +40 bought hours thirty days back, and the header still shows
        // the newest balance, 39.
        assertEquals(day(30) + " 10:00 课时调整 +40课时 剩余课时：40节", rowText(rv, 12));
        assertEquals("剩余课时：39节", header.getText().toString());
    }

    /** Page 1 arrives, then the server is out of reach: load-more offers a retry and a pull stops spinning. */
    @Test
    public void aFailedLoadOrRefreshEnds() {
        AppHost.failedLoadAndPullEnd(Robolectric.buildActivity(ClassHourListActivity.class).setup().get());
    }

    /**
     * LocalDate.toString gives the yyyy-MM-dd form that the rows show, for example day(1) is
     * yesterday's date.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
