/*
 * Tests the profile screen in view and edit modes: display, name checks and saving, logout, and
 * changing the avatar. An avatar change goes through camera or gallery, then crop, then upload.
 * The test plays each outside app itself. It takes the intent Robolectric recorded, writes a JPEG
 * where that intent points, and hands back RESULT_OK with receiveResult. An upload's success is
 * checked in the toast, Global.mUser, the server's student/info and the StudentModel kept in
 * preferences. editing() opens the screen in edit mode, and crop() answers the crop request that
 * follows a picture.
 */
package com.calvovan.education.mine.userinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.home.HomeActivity;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.utils.JsonUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.signIn();
        // The device's camera folder.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
    }

    @Test
    public void editsTheProfileWithACameraPhoto() throws IOException {
        // Opened without the isCanModify extra, the screen is read-only: the name field is
        // disabled and the save button hidden.
        UserInfoActivity shown = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("张三", ((TextView) shown.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(shown.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_enter).getVisibility());
        shown.findViewById(R.id.iv_edit).performClick();
        // The edit icon closes this screen and starts another one, which is built from that intent
        // as the editing screen.
        assertTrue(shown.isFinishing());
        UserInfoActivity edit = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(shown).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.iv_head).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog(), "拍照");
        // The camera permission is requested first; the test grants it and delivers the result by
        // hand.
        PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is where the camera app writes; the 1200 by 900 photo is then replaced by
        // crop()'s 300 by 300 square.
        writeImage(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1200, 900);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(edit);

        AppHost.await("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String img = Global.mUser.getImg();
        assertEquals(JsonUtils.getStringValue(AppHost.api("student/info"), "img"), img);
        // The new image URL is also saved with the StudentModel in preferences.
        assertEquals(img, PreferceManager.getInsance().getObjectByKey("StudentModel", StudentModel.class).getImg());
    }

    /** The crop's square is what goes up; the picked photo stays as it was. */
    @Test
    public void picksAPhotoFromTheGallery() throws IOException {
        UserInfoActivity edit = editing();
        edit.findViewById(R.id.iv_head).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog(), "相册中选择");
        IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg"));
        writeImage(picked, 800, 600);
        // The picked file's bytes are kept to prove below that the crop does not overwrite it.
        byte[] original = Files.readAllBytes(new File(picked.getPath()).toPath());
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        File cropped = new File(crop(edit).getPath());

        AppHost.await("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(JsonUtils.getStringValue(AppHost.api("student/info"), "img"), Global.mUser.getImg());
        // The image served at the new URL must be exactly the cropped file's bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), new OkHttpClient().newCall(
                new Request.Builder().url(Global.mUser.getImg()).build()).execute().body().bytes());
        assertArrayEquals(original, Files.readAllBytes(new File(picked.getPath()).toPath()));
    }

    /** A gallery picture the media store keeps no file path for: its crop goes up all the same. */
    @Test
    public void uploadsTheCropOfAPictureWithoutAPath() throws IOException {
        UserInfoActivity edit = editing();
        edit.findViewById(R.id.iv_head).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog(), "相册中选择");
        IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(edit);
        AppHost.await("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedUploadKeepsThePhoto() throws IOException {
        String before = Global.mUser.getImg();
        // Granting the permission up front lets the camera start without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity edit = editing();
        edit.findViewById(R.id.iv_head).performClick();
        AppHost.clickText(ShadowDialog.getLatestDialog(), "拍照");

        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        writeImage(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600, 600);
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A login elsewhere ends this session before the upload.
        AppHost.api("login/student", "account", AppHost.PHONE, "password", AppHost.PASSWORD);
        crop(edit);
        // The latest dialog after the crop is the upload's progress, which must be closed once the
        // upload is refused.
        Dialog uploading = ShadowDialog.getLatestDialog();
        AppHost.await("the refusal", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(uploading.isShowing());
        // The refused upload leaves the old image URL in place.
        assertEquals(before, Global.mUser.getImg());
    }

    @Test
    public void refusesAnEmptyNameAndKeepsAGirlAGirl() {
        // Sets sex to 3 and a birthday on the server and makes the reply the current user, so the
        // edit screen starts from those values.
        Global.mUser = JsonUtils.fromJson(AppHost.api("student/update", "realname", "张三", "sex", "3",
                "birthday", "2008-05-12"), StudentModel.class);
        UserInfoActivity edit = editing();
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.btn_enter).performClick();
        // An empty name is refused at once, before any request.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_name)).setText("张小三");
        edit.findViewById(R.id.btn_enter).performClick();
        AppHost.await("the save", edit::isFinishing);
        // The save posts this text as a sticky EventBus event.
        assertEquals("更新学生信息成功", EventBus.getDefault().getStickyEvent(String.class));
        String student = AppHost.api("student/info");
        assertEquals("张小三", JsonUtils.getStringValue(student, "realname"));
        assertEquals("3", JsonUtils.getStringValue(student, "sex"));
        // Only the name changed; the server keeps the sex and birthday that the screen started
        // with.
        assertEquals("2008-05-12", JsonUtils.getStringValue(student, "birthday"));
    }

    @Test
    public void logsOutAndClosesEveryScreen() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("SchoolInfo", Global.mSchool)).setup();
        UserInfoActivity shown = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        shown.findViewById(R.id.btn_quit).performClick();
        // Logout clears the token to an empty string and removes the stored school.
        assertEquals("", PreferceManager.getInsance().getValueBYkey("userToken"));
        assertNull(PreferceManager.getInsance().getObjectByKey("SchoolInfo", Object.class));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
        // The home screen, built earlier, is finishing too.
        assertTrue(home.get().isFinishing());
        home.destroy();
    }

    private static UserInfoActivity editing() {
        return Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("isCanModify", true)).setup().get();
    }

    /** The crop app writes its square where it is told and hands the result back; returns where. */
    private static Uri crop(UserInfoActivity activity) throws IOException {
        // The crop request is expected to follow the photo's result.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra("output");
        writeImage(output, 300, 300);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));
        return output;
    }

    /** Writes a JPEG where the uri points: a file, or a file under the FileProvider's "external" root. */
    private static void writeImage(Uri uri, int width, int height) throws IOException {
        // A file URI is used as is; any other URI's path, such as /external/DCIM/a.jpg, maps to
        // DCIM/a.jpg under external storage.
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : new File(Environment.getExternalStorageDirectory(), uri.getPath().replaceFirst("^/external/", ""));
        // A blank RGB image of the given size is enough, since the tests compare bytes and not
        // picture content.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
