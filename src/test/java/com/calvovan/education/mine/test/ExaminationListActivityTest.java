/*
 * Tests the paper list: row texts with their done and submitted badges, and taps that start
 * WebViewActivity on a local asset page with the paper id and the user token in the query. The
 * first test also builds that web screen from the tap's intent, and checks its title, the loaded
 * URL, JavaScript and that both asset pages exist. The other tests cover pull-to-refresh after a
 * submit and while offline, and a school with no papers.
 */
package com.calvovan.education.mine.test;

import static com.calvovan.education.AppHost.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.SchoolModel;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExaminationListActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    @Test
    public void showsThePapersBadgesAndOpensTheRightPage() throws Exception {
        ExaminationListActivity activity = Robolectric.buildActivity(ExaminationListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // 3 items are two papers plus the footer row.
        AppHost.await("papers", () -> rv.getAdapter().getItemCount() == 3);

        assertEquals("数学第一单元测验 数学 总分：100分 已做题 已提交", rowText(rv, 0));
        assertEquals("数学第二单元作业 数学 总分：100分 未做题 未提交", rowText(rv, 1));
        assertEquals("没有更多数据", ((TextView) rv.getChildAt(2)).getText().toString());

        // The stored user token must appear unchanged in the page URL.
        String token = PreferceManager.getInsance().getValueBYkey("userToken");
        rv.getChildAt(0).performClick();
        Intent submitted = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), submitted.getComponent().getClassName());
        // The first paper opens sptList.html and the second opens worList.html, each with its id
        // and the token.
        assertEquals("file:///android_asset/sptList.html?id=1&token=" + token,
                submitted.getStringExtra("extral_url_webview_normal"));
        assertEquals("数学第一单元测验", submitted.getStringExtra("extral_title_webview_normal"));
        // Builds the web screen from the same intent to check that it loads exactly that URL with
        // JavaScript on.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, submitted).setup().get();
        assertEquals("数学第一单元测验", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(submitted.getStringExtra("extral_url_webview_normal"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Opening the asset throws IOException if the page is not packaged, so open and close
        // prove it exists.
        page.getAssets().open("sptList.html").close();
        rv.getChildAt(1).performClick();
        assertEquals("file:///android_asset/worList.html?id=2&token=" + token,
                shadowOf(activity).getNextStartedActivity().getStringExtra("extral_url_webview_normal"));
        page.getAssets().open("worList.html").close();
    }

    /** A pull-to-refresh reloads page 1 in place, e.g. after the paper was submitted on its page. */
    @Test
    public void refreshingReloadsThePapers() {
        ExaminationListActivity activity = Robolectric.buildActivity(ExaminationListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        AppHost.await("papers", () -> rv.getAdapter().getItemCount() == 3);

        // Submitting paper 2 through the API changes its badges on the server, which only a
        // refresh can show.
        AppHost.api("student/stp/submit/add", "id", "2", "answers", "{\"201\":\"B\"}");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        AppHost.pull(refresh);
        AppHost.await("refreshed", () -> !refresh.isRefreshing());
        assertEquals(3, rv.getAdapter().getItemCount());
        // The refresh reloads page 1 in place, so the count stays at 3 and row 1 shows the new
        // badges.
        assertEquals("数学第二单元作业 数学 总分：100分 已做题 已提交", rowText(rv, 1));

        // With the server out of reach a pull stops spinning; the footer offers a retry.
        AppHost.offline();
        AppHost.pull(refresh);
        AppHost.await("the failed refresh", () -> !refresh.isRefreshing());
        assertEquals("加载失败，点击重试", rowText(rv, 2));
    }

    @Test
    public void aSchoolWithoutPapersShowsTheEmptyView() {
        // Index 1 of the school list is a school with no papers.
        Global.mSchool = JsonUtils.jsonToList(AppHost.api("student/school/list"), SchoolModel.class).get(1);
        ExaminationListActivity activity = Robolectric.buildActivity(ExaminationListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // A single child is the empty view that replaces the list.
        AppHost.await("answer", () -> rv.getChildCount() == 1);
        assertEquals("暂无数据", rowText(rv, 0));
    }
}
