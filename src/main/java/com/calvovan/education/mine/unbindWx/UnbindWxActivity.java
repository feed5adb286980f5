/*
 * Shows the signed-in user's avatar, name and phone, and lets them remove an account link after
 * confirming in a dialog. onCreate sets the layout, then initData fills the views from
 * Global.mUser and wires the buttons. The unbind button opens the dialog, and its confirm action
 * posts to the unbind_wx endpoint. On success, a sticky EventBus message is posted and the screen
 * closes. On a server error code, the server's message is shown as a toast.
 */
package com.calvovan.education.mine.unbindWx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.helper.ImageLoaderHelper;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.CustomAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class UnbindWxActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.btn_unbind)
    public Button btnUnbind;
    /**
     * Holds this activity for use as the dialog's context. It is set in initData before any click
     * can reach showDialog.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_wx);
        initData();
    }

    private void initData() {
        mContext = this;
        ImageLoaderHelper.displyImage(Global.mUser.getImg(), ivHead);
        tvName.setText(Global.mUser.getRealname());
        tvPhone.setText(Global.mUser.getPhone());
        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The button labelled with the confirm text is the one passed to setCancleButton, and it runs
     * the unbind. The cancel-labelled one, set with setOkButton, has an empty listener.
     */
    private void showDialog() {
        new CustomAlertDialog(mContext).builder()
                .setTitle("提示")
                .setCancelable(false)
                .setMsg("是否确认解绑微信")
                .setCancleButton("确认", 0, "#175dea", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unBindWx();
                    }
                })
                .setOkButton("取消", 0, "#000000", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void unBindWx() {
        // The request carries an empty body, so the endpoint path alone selects the action. Only
        // the success callback closes the screen.
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.unbind_wx, "", new StringResponseCallBack() {


            @Override
            public void onResponse(String response) {
                // The event is posted sticky, so a subscriber that registers after this screen has
                // closed still receives it. It is posted before finish() so the message is already
                // queued when the screen goes away.
                EventBus.getDefault().postSticky("更新学生信息成功");
                finish();
            }

            @Override
            public void onResponseCodeErro(String response) {
                // The error text comes from the response body through JsonUtils, and the screen
                // stays open.
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            // On a network failure the screen stays open and says the unbind failed.
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("解绑失败");
            }
        });
    }
}
