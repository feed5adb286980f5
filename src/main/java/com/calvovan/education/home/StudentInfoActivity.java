/*
 * Shows the student's profile from Global.mUser, either read-only or editable depending on the
 * "isCanModify" extra. The edit icon relaunches this screen in editable mode and finishes the
 * current one. Leaving an editable screen relaunches a read-only one, so the two modes never
 * stack. Saving sends the name, birthday and sex code, posts the sticky string event "更新学生信息成功",
 * and closes the screen. Sex is stored as a code: 2 shows "男" and 3 shows "女".
 */
package com.calvovan.education.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.helper.ImageLoaderHelper;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.DictIosPickerBottomDialog;
import com.calvovan.education.view.datepicker.CustomDatePicker;
import com.calvovan.education.view.datepicker.DateFormatUtils;
import com.calvovan.education.webview.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class StudentInfoActivity extends BaseActivity {

    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.et_name)
    public EditText tvName;
    @BindView(R.id.tv_sex)
    public TextView tvSex;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_birth)
    public TextView tvBirth;
    @BindView(R.id.btn_update_info)
    public Button btnUpdate;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_edit)
    public ImageView ivEdit;
    @BindView(R.id.tv_userProtocol)
    public TextView tvUserProtocol;
    @BindView(R.id.tv_privacyProtocol)
    public TextView tvPrivacyProtocol;
    @BindView(R.id.tv_version_code)
    public TextView tvVersion;
    private Context mContext;
    private DictIosPickerBottomDialog dialog;
    /**
     * This is the sex code sent on save. initData replaces the default of 1 with the stored code,
     * and the picker sets it from the chosen text.
     */
    private int sexType = 1;
    /**
     * The picker returns an index into this array, so index 0 gives code 2 and index 1 gives code
     * 3.
     */
    private String[] sexs = {"男", "女"};
    private CustomDatePicker mDatePicker;

    /**
     * Starts as an empty model so that initData can still read it when Global.mUser is null.
     */
    private StudentModel mStudent = new StudentModel();

    private boolean isCanModify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        // The order matters. initData creates the sex dialog and sets mContext, and setOnEvent
        // uses both; run first, setOnEvent would find the dialog null.
        getIntentData();
        initData();
        setOnEvent();

    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            isCanModify = getIntent().getBooleanExtra("isCanModify", false);
        }
        // Enables or disables the name, sex and birthday fields, and swaps the save button with
        // the edit icon.
        updateStatus();
    }

    private void initData() {
        if (Global.mUser != null) {
            mStudent = Global.mUser;
        }
        tvPhone.setText(mStudent.getPhone());
        tvName.setText(mStudent.getRealname());
        // Any code other than 2 or 3 leaves the sex text as the layout set it.
        if (mStudent.getSex() == 2) {
            tvSex.setText("男");
        } else if (mStudent.getSex() == 3) {
            tvSex.setText("女");
        }
        ImageLoaderHelper.displyImage(mStudent.getImg(), ivHead);
        tvBirth.setText(ViewHelper.convertStrToFormatDateStr(mStudent.getBirthday(), "yyyy-MM-dd"));
        mContext = this;
        dialog = new DictIosPickerBottomDialog(mContext);
        // Copying the stored code means an untouched sex is sent back unchanged on save.
        sexType = mStudent.getSex();
        tvVersion.setText(ViewHelper.getVersionName(mContext));
        initDatePicker();
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        // The picker allows dates from 1900-01-01 up to the current moment, and a pick writes only
        // the date into tvBirth.
        long beginTimestamp = DateFormatUtils.str2Long("1900-01-01", false);
        long endTimestamp = System.currentTimeMillis();
        mDatePicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvBirth.setText(DateFormatUtils.long2Str(timestamp, false));
            }
        }, beginTimestamp, endTimestamp);
        mDatePicker.setCancelable(false);
        mDatePicker.setCanShowPreciseTime(false); // 不显示时和分
        mDatePicker.setScrollLoop(false); // 不允许循环滚动
        mDatePicker.setCanShowAnim(false); // 不允许动画

    }

    private void updateStatus() {
        if (isCanModify) {
            tvName.setEnabled(true);
            tvSex.setEnabled(true);
            tvBirth.setEnabled(true);
            btnUpdate.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
        } else {
            tvName.setEnabled(false);
            tvSex.setEnabled(false);
            tvBirth.setEnabled(false);
            btnUpdate.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }
    }

    private void setOnEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show(sexs);
            }
        });

        dialog.setOnSelectedListener(new DictIosPickerBottomDialog.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                String text = sexs[position];
                tvSex.setText(text);
                if ("保密".equals(text)) {
                    sexType = 1;
                } else if ("男".equals(text)) {
                    sexType = 2;
                } else if ("女".equals(text)) {
                    sexType = 3;
                }
            }
        });

        tvBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time when no birthday is stored. Otherwise it
                // opens at the stored birthday, not at a date picked earlier on this screen.
                if (TextUtils.isEmpty(mStudent.getBirthday())) {
                    mDatePicker.show(ViewHelper.getCurrentFullTime());
                } else {
                    mDatePicker.show(mStudent.getBirthday());
                }
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is blank after trimming is refused before any request is sent.
                if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
                    ToastUtils.showShort("学生姓名不能为空");
                    return;
                }
                updateInfo();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunching with the flag and then finishing switches to edit mode without
                // leaving the read-only screen underneath.
                Intent intent = new Intent(mContext, StudentInfoActivity.class);
                intent.putExtra("isCanModify", true);
                startActivity(intent);
                finish();
            }
        });

        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "隐私政策");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yinsi_xieyi);
                startActivity(intent);
            }
        });

        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "用户协议");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yonghu_xieyi);
                startActivity(intent);
            }
        });
    }

    /**
     * 保存个人信息
     */
    private void updateInfo() {
        String url = Global.baseUrl + GlobalMethord.update_student_info;
        Map<String, String> map = new HashMap<>();
        map.put("realname", tvName.getText().toString().trim());
        // The birthday is sent exactly as shown in tvBirth: either the stored date formatted as
        // yyyy-MM-dd, or the picker's date text. Sex is sent as its decimal code, for example "3".
        map.put("birthday", tvBirth.getText().toString());
        map.put("sex", "" + sexType);
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("更新成功");
                // The sticky event stays on the bus, so a subscriber that registers later still
                // receives it.
                EventBus.getDefault().postSticky("更新学生信息成功");
                finish();
            }

            @Override
            public void onResponseCodeErro(String response) {
                // Server-side errors show the server's message.
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through finishThis, so in edit mode it returns to a fresh read-only
            // screen.
            finishThis();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishThis() {
        if (isCanModify) {
            // The new intent has no extras, so the relaunched screen is read-only and reads
            // Global.mUser again.
            startActivity(new Intent(this,StudentInfoActivity.class));
            finish();
        } else {
            finish();
        }
    }

}
