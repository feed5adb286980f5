/*
 * Screen for joining a class by code. The user either types a code and taps the add button, or
 * taps the scan icon, which asks for camera permission, opens a QR scanner and pulls a token out
 * of the scanned text. Both paths end in joinClass, which posts the code to the server. On success
 * it shows a toast, posts a sticky EventBus message and closes the screen; on failure it only
 * shows a toast.
 */
package com.calvovan.education.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class JoinClassActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.btn_add_class)
    public Button btnAdd;
    @BindView(R.id.iv_scan)
    public ImageView ivScan;

    /**
     * Holds the last code typed before tapping the add button; joinClass takes its argument
     * directly, so this field only mirrors that text.
     */
    private String code;

    /**
     * Request code for the scanner activity, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 0x02;
    /**
     * EasyPermissions hands this code back to the granted and denied callbacks, which do not check
     * it because the camera is the only permission asked for.
     */
    private static final int RC_CAMERA = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class);
        // Must run after setContentView so the views it wires up exist.
        setOnEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; a cancelled scan or any other request code is ignored
        // without a message.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // The scanner returns its text under the codedContent extra; text without the
                // token marker is dropped without a message.
                if (!TextUtils.isEmpty(content) && content.contains("apaclasstoken=")) {
                    // 14 is the length of the marker, so everything after its first occurrence, up
                    // to the end, becomes the token: scanning "k?apaclasstoken=ab12" gives "ab12".
                    String token = content.substring(content.indexOf("apaclasstoken=") + 14);
                    this.joinClass(token);
                }
            }
        }
    }

    private void setOnEvent() {

        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed with no trimming, so a code made only of
                // spaces passes the empty check.
                code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("邀请码不能为空");
                    return;
                }
                joinClass(code);
            }
        });

        this.ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning starts only from onPermissionsGranted; EasyPermissions calls it
                // directly when the camera permission is already held.
                EasyPermissions.requestPermissions(JoinClassActivity.this, "请开启相关权限",
                        RC_CAMERA, Manifest.permission.CAMERA);
            }
        });
    }

    private void joinClass(String tmpToken) {
        String url = Global.baseUrl + GlobalMethord.join_class;
        Map<String, String> params = new HashMap<>();
        params.put("code", tmpToken);
        // Sends the code as the single form field "code", whether it was typed or scanned.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("加入课程成功");
                // Because the event is sticky, a String subscriber that registers after this
                // screen closes still receives it.
                EventBus.getDefault().postSticky("加入机构成功");
                finish();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponseCodeErro(String response) {
                // The server answered with an error code, so the message text is taken from the
                // response body and shown.
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on to EasyPermissions is what calls onPermissionsGranted or
        // onPermissionsDenied; without it the scanner would never open.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The scan result comes back in onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(new Intent(this, CaptureActivity.class),
                REQUEST_CODE_SCAN);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial re-issues the same camera request with the same rationale, unless the user
        // denied it for good: then the system answers at once and the requests would never end.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            EasyPermissions.requestPermissions(this, "请开启相关权限",
                    RC_CAMERA, Manifest.permission.CAMERA);
        }
    }
}
