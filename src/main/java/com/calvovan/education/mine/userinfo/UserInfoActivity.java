/*
 * Shows the signed-in student's profile from Global.mUser and, when the activity is started with
 * the boolean extra "isCanModify" set to true, lets the user change the real name, the sex option
 * and the avatar. In view mode an edit icon restarts the activity in edit mode, and a logout
 * button clears the stored school info and token before opening the login screen. Saving posts the
 * name, the unchanged birthday and a sex code, then finishes. For the avatar, a bottom picker
 * leads either to the camera, once the camera permission is granted, or to the gallery. Both paths
 * pass the image through the system crop screen, then upload the cropped file and store the
 * returned url. onCreate must call initData before setOnEvent, because initData creates the picker
 * dialog that setOnEvent attaches its listener to.
 */
package com.calvovan.education.mine.userinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.helper.BitmapHelper;
import com.calvovan.education.helper.ImageLoaderHelper;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.ActivityStackManager;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.StatusBarUtil;
import com.calvovan.education.utils.android.DialogUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.DictIosPickerBottomDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人信息详情
 */
public class UserInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * View fields are public rather than private so that UserInfoActivity_ViewBinding can assign
     * them directly by name.
     */
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.ll_boy)
    public LinearLayout llBoy;
    @BindView(R.id.iv_boy_select)
    public ImageView ivBoySelect;
    @BindView(R.id.ll_girl)
    public LinearLayout llGirl;
    @BindView(R.id.iv_girl_select)
    public ImageView ivGirlSelect;
    @BindView(R.id.btn_enter)
    public Button btnEnter;
    @BindView(R.id.btn_quit)
    public Button btnQuit;
    @BindView(R.id.iv_edit)
    public ImageView ivEdit;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    /**
     * Set in initData and used for intents, dialogs and toasts; it is null until initData runs.
     */
    private Context mContext;
    /**
     * Defaults to true, so any stored sex value other than 3 shows and saves as the boy option
     * (code "2").
     */
    private boolean isBoy = true;

    /**
     * Request codes 1, 2 and 3 select the branch in onActivityResult; RC_CAMERA (4) only tags the
     * camera permission request.
     */
    private static final int CAMERA_WITH_DATA = 1; //照相
    private static final int PICKED_PHOTO_WITH_DATA = 2; //图库选择图片后裁剪
    private static final int RC_CAMERA = 4;

    private DictIosPickerBottomDialog dialog;

    /**
     * Directory the camera writes its full-size photo into, under the DCIM folder of external
     * storage.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * File URI of the crop output, replaced on every getCropImageIntent call and read back when
     * the crop result (code 2) arrives.
     */
    private Uri uritempFile;
    private String fileName;
    /**
     * Set by doTakePhoto; the camera result branch does nothing while this is empty.
     */
    private String absoluteFileName;
    /**
     * Bitmap decoded from the crop output; it is shown in ivHead only after the upload succeeds.
     */
    private Bitmap photo;
    /**
     * Reassigned in each photo branch; the value that gets uploaded is always the crop output
     * file.
     */
    private File uploadFile;

    private final static int CHOOSE_PHOTO = 3;

    /**
     * Indices match the positions handled in the picker listener: 0 for the camera, 1 for the
     * gallery.
     */
    private String[] choices = new String[]{"拍照", "相册中选择"};

    /**
     * Comes from the intent extra and stays false when the extra is absent.
     */
    private boolean isCanModify = false;//是否可以修改信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        StatusBarUtil.setStatusBarColor(UserInfoActivity.this, Color.WHITE); // 设置状态栏为白色
        StatusBarUtil.setStatusBarDarkTheme(UserInfoActivity.this, true);//状态栏字体黑色
        getIntentData();
        initData();
        setOnEvent();
    }

    /**
     * Fills the views from the in-memory user. Name and avatar are only set when non-empty, so
     * layout defaults stay in place otherwise.
     */
    private void initData() {
        mContext = this;
        tvName.setText(Global.mUser.getName());
        if(!TextUtils.isEmpty(Global.mUser.getRealname())) {
            etName.setText(Global.mUser.getRealname());
        }
        if(!TextUtils.isEmpty(Global.mUser.getImg())) {
            ImageLoaderHelper.displyImage(Global.mUser.getImg(), ivHead);
        }

        // A sex value of 3 selects the girl option; every other value, including unset, selects
        // the boy option. This matches the "3"/"2" codes sent by updateInfo.
        if (Global.mUser.getSex() == 3) {
            isBoy = false;
            ivBoySelect.setImageResource(R.mipmap.icon_unselect);
            ivGirlSelect.setImageResource(R.mipmap.icon_select);
        } else {
            ivBoySelect.setImageResource(R.mipmap.icon_select);
            ivGirlSelect.setImageResource(R.mipmap.icon_unselect);
        }
        dialog = new DictIosPickerBottomDialog(mContext);
    }


    /**
     * Reads the extra only when an extras bundle exists. updateStatus runs in both cases, so view
     * mode is applied even without extras.
     */
    private void getIntentData() {
        if(getIntent().getExtras() != null) {
            isCanModify = getIntent().getBooleanExtra("isCanModify", false);
        }
        updateStatus();
    }

    /**
     * Switches between the two modes. Edit mode enables the inputs and shows the confirm button
     * while hiding the edit and logout controls; view mode does the reverse. Disabled views do not
     * fire their click listeners, so the avatar picker and sex toggles do nothing in view mode.
     */
    private void updateStatus() {
        if(isCanModify) {
            etName.setEnabled(true);
            etName.setFocusable(true);
            llBoy.setEnabled(true);
            llGirl.setEnabled(true);
            ivHead.setEnabled(true);
            btnEnter.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            btnQuit.setVisibility(View.GONE);
        } else {
            etName.setEnabled(false);
            etName.setFocusable(false);
            llBoy.setEnabled(false);
            llGirl.setEnabled(false);
            ivHead.setEnabled(false);
            btnEnter.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            btnQuit.setVisibility(View.VISIBLE);
        }
    }

    private void setOnEvent() {
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sex toggles only change isBoy and the check icons; nothing is sent until the confirm
        // button is pressed.
        llBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBoy = true;
                ivBoySelect.setImageResource(R.mipmap.icon_select);
                ivGirlSelect.setImageResource(R.mipmap.icon_unselect);
            }
        });

        llGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBoy = false;
                ivGirlSelect.setImageResource(R.mipmap.icon_select);
                ivBoySelect.setImageResource(R.mipmap.icon_unselect);
            }
        });

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show(choices);
            }
        });


        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw text for emptiness; the text is trimmed later, when updateInfo
                // builds its parameters.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("姓名不能为空");
                    return;
                }

                updateInfo();
            }
        });

        // Position 0 asks EasyPermissions for the camera permission, and the camera opens later
        // from onPermissionsGranted. Position 1 opens the gallery at once, with no permission
        // request.
        dialog.setOnSelectedListener(new DictIosPickerBottomDialog.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                if (position == 0) {
                    String[] perms = {Manifest.permission.CAMERA};
                    EasyPermissions.requestPermissions(UserInfoActivity.this,
                            "请开启相关权限", RC_CAMERA, perms);
                } else if (position == 1) {
                    pickPhoto();
                }
            }
        });

        //编辑
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance in edit mode and finishes this one, so only one profile
                // screen stays on the stack.
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("isCanModify", true);
                startActivity(intent);
                finish();
            }
        });

        //退出登录
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved school object and token, starts the login screen, then pops
                // every activity tracked by the stack manager. The login screen is started first,
                // before that clearing pass.
                PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                PreferceManager.getInsance().saveValueBYkey("userToken", "");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                ActivityStackManager.getActivityStackManager().popAllActivity();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            // Photo flow: the camera result (1) and the gallery result (3) both launch the crop
            // screen, whose result (2) decodes and uploads the crop output written to uritempFile.
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    if (!TextUtils.isEmpty(absoluteFileName)) {
                        // This camera file is only a placeholder; the crop result branch replaces
                        // it with the cropped file.
                        uploadFile = new File(absoluteFileName);
                        doCropPhoto(absoluteFileName);
                    }
                    break;
                case PICKED_PHOTO_WITH_DATA:
                    fileName = getPhotoFileName();
                    if (imageReturnedIntent == null) {
                        Toast.makeText(mContext, "图片系统异常..", Toast.LENGTH_SHORT).show();
                    } else {
                        // Decodes at inSampleSize 2, which halves each side; a 300x300 crop output
                        // decodes to a 150x150 bitmap.
                        uploadFile = new File(uritempFile.getPath());
                        photo = BitmapFactory.decodeFile(uploadFile.getAbsolutePath(), getBitmapOption(2));
                        BitmapHelper.createThumBitmap(uploadFile.getAbsolutePath(), photo);

                        uploadHead(uploadFile);
                    }
                    break;
                case CHOOSE_PHOTO:
                    // The gallery URI is handed to the crop screen. The crop output goes to the
                    // new uritempFile, so the file resolved from the URI here is later replaced by
                    // the crop branch.
                    Uri photoUri = imageReturnedIntent.getData();
                    Intent cropIntent = getCropImageIntent(photoUri);
                    uploadFile = getFileFromUri(photoUri, mContext);
                    startActivityForResult(cropIntent, PICKED_PHOTO_WITH_DATA);
                    break;
            }
        }
    }


    /**
     * 修改学生信息
     */
    private void updateInfo() {
        // Birthday is resent from Global.mUser unchanged; only the name and sex come from this
        // screen.
        String url = Global.baseUrl + GlobalMethord.update_student_info;

        Map<String, String> params = new HashMap<>();
        params.put("realname", etName.getText().toString().trim());
        params.put("birthday", Global.mUser.getBirthday());
        params.put("sex", isBoy ? "2" : "3");
        // On success a sticky EventBus string event is posted before finishing, so a subscriber
        // that registers afterwards still receives it. A server error code shows the message
        // parsed from the response.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("更新成功");
                EventBus.getDefault().postSticky("更新学生信息成功");
                finish();
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            // A network failure keeps the screen open and says the update failed.
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("更新失败");
            }
        });
    }


    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        // Builds a timestamped path such as DCIM/IMGyyyyMMdd_HHmmss.jpg and passes it as
        // EXTRA_OUTPUT, so the camera writes the full image there.
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileName = getPhotoFileName();
        absoluteFileName = filePath + File.separator + fileName;
        File file = new File(absoluteFileName);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(mContext, "com.calvovan.education.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        try {
            // Creates the empty target file before the camera starts; an IOException is only
            // printed and the camera is launched anyway.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(getImageByCamera, CAMERA_WITH_DATA);
    }

    /**
     * 调用系统图库选择图片
     */
    private void pickPhoto() {
        // Opens the external images collection; its result returns under CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * 上传头像
     */
    private void uploadHead(File file) {
        // The progress dialog cannot be cancelled and is dismissed in each of the three callbacks.
        final Dialog progressDialog = DialogUtils.createProgressDiaolg(mContext, "上传中...", false);
        progressDialog.show();
        String url = Global.baseUrl + GlobalMethord.upload_photo;
        // On success the decoded crop bitmap is shown, then the "url" field is read from the
        // response's data section. When the url is non-empty it updates both Global.mUser and the
        // StudentModel persisted under "StudentModel"; an empty url leaves the new avatar shown on
        // this screen only.
        StringRequest.uploadFile(url, file, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                ToastUtils.showShort("头像上传成功");
                ivHead.setImageBitmap(photo);
                String content = JsonUtils.pareseData(response);
                String img = JsonUtils.getStringValue(content, "url");
                if(!TextUtils.isEmpty(img)) {
                    Global.mUser.setImg(img);
                    StudentModel student = PreferceManager.getInsance().getObjectByKey("StudentModel", StudentModel.class);
                    student.setImg(img);
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", student);
                }
            }
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("上传失败");
                progressDialog.dismiss();
            }
            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort("上传失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 裁剪图片
     */
    private void doCropPhoto(String path) {
        // Wraps the camera file in a URI the same way doTakePhoto does and starts the crop screen.
        // Any exception is printed and shown as a "failure" toast.
        try {
            // 启动gallery去剪辑这个照片
            File file = new File(path);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mContext, "com.calvovan.education.fileprovider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            Intent intent = getCropImageIntent(fileUri);
            startActivityForResult(intent, PICKED_PHOTO_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "failure", Toast.LENGTH_LONG).show();
        }
    }

    /***
     * 获取拍摄的图片文件名称
     */
    private String getPhotoFileName() {
        // The HH pattern is the 24-hour field, so 01:05:09 and 13:05:09 on the same day give
        // different names.
        Calendar date = Calendar.getInstance(Locale.CHINA);
        // Names have one-second resolution, so two captures within the same second map to the same
        // path.
        return "IMG" + DateFormat.format("yyyyMMdd_HHmmss", date) + ".jpg";
    }

    /**
     * Runs System.gc() before returning options for a subsampled decode; inSampleSize 2 keeps one
     * quarter of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Uri 转换file文件
     */
    public File getFileFromUri(final Uri uri, final Context context) {
        if (uri == null) {
            return null;
        }

        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());
            default:
                return null;
        }
    }

    /**
     * Gets the corresponding file from the given content:// URI
     *
     * @param contentUri The content:// URI to find the file path from
     * @param context    The context used to query the content resolver
     * @return the file, or null if no path was found
     */
    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        String filePath;
        // Asks only for the DATA column, which holds the file path on disk.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null,
                null, null);
        // Returns null when the query gives no cursor, no row or an empty DATA column.
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * Builds a crop intent for a square 300x300 JPEG with inline data requested. The output goes
     * to a new photo_yyyyMMddHHmmss.jpeg in the external storage root, and uritempFile is set as a
     * side effect, so this must run before the crop result is handled. From API 24 a read grant is
     * added so the crop app can open a FileProvider URI.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        // Two device brands get 999:999 instead of 1:1; both give the same square aspect ratio.
        if ("huawei".equalsIgnoreCase(android.os.Build.BRAND) || "honor".equalsIgnoreCase(android.os.Build.BRAND)) {
            intent.putExtra("aspectX", 999);
            intent.putExtra("aspectY", 999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // This name uses HH (24-hour), as getPhotoFileName does.
        String imageName = "photo" + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (".jpeg");
        File file = new File(Environment.getExternalStorageDirectory(), imageName);
        // Creates the parent directory when it is missing, so the crop app has a place to write
        // its output.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        uritempFile = Uri.fromFile(file);
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The request code is not checked; RC_CAMERA is the only permission request made here.
        doTakePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial triggers a new request for the same camera permission, with the same rationale
        // text.
        String[] permsNeed = {Manifest.permission.CAMERA};
        EasyPermissions.requestPermissions(this,
                "请开启相关权限", RC_CAMERA, permsNeed);
    }


    private void finishThis() {
        // In edit mode this reopens the screen without the extra, which means view mode, before
        // finishing.
        if (isCanModify) {
            startActivity(new Intent(this, UserInfoActivity.class));
            finish();
        } else {
            finish();
        }
    }

}
