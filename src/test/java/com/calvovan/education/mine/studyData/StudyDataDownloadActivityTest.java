/*
 * Tests the study-material list, in which each row shows a file-type icon and a download or open
 * status icon. Tapping a row downloads the document to external storage under its id followed by
 * its name, or asks before opening a copy already there, then opens it with an ACTION_VIEW intent
 * on a FileProvider content URI. open() must run first in every test because it sets the activity
 * and rv fields and waits for the six documents plus the footer. icon() and assertOpened() read a
 * row's drawable resource and the view intent.
 */
package com.calvovan.education.mine.studyData;

import static com.calvovan.education.AppHost.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class StudyDataDownloadActivityTest {
    /**
     * Set by open(); the helpers below read it.
     */
    private StudyDataDownloadActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
    }

    /** School 1's six documents, newest first; the first is downloaded on a tap and opened. */
    @Test
    public void listsTheDocumentsAndDownloadsAndOpensOne() throws Exception {
        open();
        assertEquals("学习资料", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The names are listed newest first, and each one's icon follows its extension: ppt, word,
        // excel, video, audio and pdf.
        String[] names = {"数学课件.pptx", "英语作文范文.docx", "物理实验数据.xlsx", "几何专题视频.mp4", "英语听力材料.mp3", "初二数学讲义.pdf"};
        int[] icons = {R.mipmap.icon_file_ppt, R.mipmap.icon_file_word, R.mipmap.icon_file_execl,
                R.mipmap.icon_file_video, R.mipmap.icon_file_audio, R.mipmap.icon_file_pdf};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], rowText(rv, i));
            assertEquals(icons[i], icon(i, R.id.iv_file_type));
            assertEquals(R.mipmap.icon_download, icon(i, R.id.tv_status_download));
        }
        assertEquals("没有更多数据", rowText(rv, 6));

        rowText(rv, 0);
        rv.getLayoutManager().findViewByPosition(0).performClick();
        AppHost.await("download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is named by the document id followed by its name, so id 6 with
        // "数学课件.pptx" gives "6数学课件.pptx".
        File file = new File(Environment.getExternalStorageDirectory(), "6数学课件.pptx");
        String url = JsonUtils.getStringValue(AppHost.api("os/doc/info", "id", "6", "school", "1"), "url");
        // The file on storage must equal byte for byte what the document's url returns from the
        // server.
        assertArrayEquals(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes(),
                Files.readAllBytes(file.toPath()));
        assertOpened("6数学课件.pptx");
        rowText(rv, 0);
        // After the download, the row's status icon changes from download to open.
        assertEquals(R.mipmap.icon_open_file, icon(0, R.id.tv_status_download));
    }

    /** A document on storage asks first (取消 keeps it closed, 确认 opens it); an empty file counts as missing. */
    @Test
    public void aDownloadedDocumentAsksBeforeOpening() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A one-byte file counts as downloaded, so row 1 shows the open icon.
        Files.write(new File(root, "5英语作文范文.docx").toPath(), new byte[]{1});
        // An empty file counts as missing, so row 2 still offers a download.
        new File(root, "4物理实验数据.xlsx").createNewFile();
        open();
        assertEquals(R.mipmap.icon_open_file, icon(1, R.id.tv_status_download));
        assertEquals(R.mipmap.icon_download, icon(2, R.id.tv_status_download));

        rv.getLayoutManager().findViewByPosition(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确认打开该文档", ((TextView) dialog.findViewById(R.id.tv_alert_msg)).getText().toString());
        ((TextView) dialog.findViewById(R.id.tv_alert_ok)).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        rv.getLayoutManager().findViewByPosition(1).performClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_cancel);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        assertOpened("5英语作文范文.docx");

        // The empty file is downloaded again and then opened without any dialog.
        rv.getLayoutManager().findViewByPosition(2).performClick();
        AppHost.await("download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertOpened("4物理实验数据.xlsx");
    }

    /** The server's refusal of a document is shown. */
    @Test
    public void aRefusedDocumentShowsTheServersMessage() {
        open();
        // Leaving school 1 through the API after the list has loaded makes the server refuse the
        // tap's request.
        AppHost.api("student/quitschool", "school", "1");
        rv.getLayoutManager().findViewByPosition(0).performClick();
        AppHost.await("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还未加入该机构", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A pull with the server out of reach stops spinning; the footer offers a retry. */
    @Test
    public void aFailedRefreshEnds() {
        open();
        AppHost.offline();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        AppHost.pull(refresh);
        AppHost.await("the refresh fails", () -> !refresh.isRefreshing());
        // Row 6 is the footer after the six documents.
        assertEquals("加载失败，点击重试", rowText(rv, 6));
    }

    private void open() {
        activity = Robolectric.buildActivity(StudyDataDownloadActivity.class).setup().get();
        rv = activity.findViewById(R.id.recyclerView);
        // 7 items are the six documents plus the footer row.
        AppHost.await("documents", () -> rv.getAdapter().getItemCount() == 7);
    }

    /**
     * Returns the resource id that the row's ImageView drawable was created from, read through its
     * Robolectric shadow.
     */
    private int icon(int position, int id) {
        rowText(rv, position);
        ImageView view = rv.getLayoutManager().findViewByPosition(position).findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertOpened(String fileName) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI is rebuilt from scheme, authority and path, so the check covers the
        // FileProvider's "external" root and file name only.
        assertEquals("content://com.calvovan.education.fileprovider/external/" + fileName,
                intent.getData().getScheme() + "://" + intent.getData().getAuthority() + intent.getData().getPath());
        // Masking with the flag checks that read permission is granted whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
