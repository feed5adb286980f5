/*
 * Lists the institutions the signed-in student belongs to, and lets the student open, join or
 * leave one, or sign out. onCreate first fetches the student's profile, and only the success
 * response of that request starts the first list load. After that, a swipe refresh, a successful
 * join, a deletion or the join-success sticky EventBus string reloads the list. The institution
 * opened last is saved under "SchoolInfo". That saved value highlights the matching row, and it
 * decides whether Back may return to the home screen when the isBackToHome extra is set.
 */
package com.calvovan.education.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.base.BoeryunViewHolder;
import com.calvovan.education.base.CommanAdapter;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ToastUtils;
import com.calvovan.education.view.CustomAlertDialog;
import com.calvovan.education.view.JoinClassDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:     机构列表
 */
public class SchoolListActivity extends BaseActivity {

    @BindView(R.id.lv_school_list)
    public ListView lv;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_join)
    public TextView tvJoin;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.rl_add)
    public RelativeLayout rlAdd;
    @BindView(R.id.tv_quit)
    public TextView tvQuit;



    private Context mContext;
    private PopupWindow popupWindow;

    /**
     * A new instance replaces this on every successful list load. It stays null until the first
     * load, which is why onKeyDown checks it before reading its data.
     */
    private CommanAdapter<SchoolModel> adapter;
    private boolean isBackToHome = false; //是否返回到home界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        mContext = this;
        // The extra is read only when the intent carries extras. Otherwise the flag keeps its
        // default of false, and Back simply closes this screen.
        if (getIntent().getExtras() != null) {
            isBackToHome = getIntent().getBooleanExtra("isBackToHome", false);
        }
        getCurrentUser();
        setOnEvent();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Because the subscription is sticky, a join-success string posted before this screen
     * registered is still delivered as soon as onCreate registers, so the list reloads. Any other
     * string is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(String info) {
        if ("加入机构成功".equals(info)) {
            getSchoolList();
            // Removing the sticky event stops it from being delivered again to whatever registers
            // next, which would otherwise trigger another reload.
            EventBus.getDefault().removeStickyEvent(info);
        }
    }


    private void setOnEvent() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSchoolList();
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showJoinClassDialog();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,JoinClassActivity.class));
            }
        });

        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,JoinClassActivity.class));
            }
        });

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out clears the saved institution and the token before opening login.
                // finish drops this screen so that Back from login does not return to it.
                PreferceManager.getInsance().saveObjectByKey("SchoolInfo",null);
                PreferceManager.getInsance().saveValueBYkey("userToken","");
                startActivity(new Intent(mContext,LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 获取机构列表
     */
    private void getSchoolList() {
        String url = Global.baseUrl + GlobalMethord.get_school_list;
        // The request carries an empty Object as its parameters. Each of the three callbacks stops
        // the refresh spinner, so a failed or rejected load never leaves it spinning.
        StringRequest.postAsyn(url, new Object(), new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                List<SchoolModel> list = JsonUtils.jsonToList(data, SchoolModel.class);
                // Rows are matched by id against the institution last saved by startHomeActivity.
                // For example, with "SchoolInfo" holding id "12" and a list with ids "7" and "12",
                // only the second row is flagged. If either value is null, no row is flagged.
                SchoolModel mSchool = PreferceManager.getInsance().getObjectByKey("SchoolInfo", SchoolModel.class);
                if (mSchool != null && list != null) {
                    for (SchoolModel model : list) {
                        if (mSchool.getId().equals(model.getId())) {
                            model.setSelect(true);
                        }
                    }
                }
                // Each load builds a new adapter instead of updating the old one, so selection
                // flags from an earlier load never carry over.
                adapter = getAdapter(list);
                lv.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponseCodeErro(String response) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    private void getCurrentUser() {
        String url = Global.baseUrl + GlobalMethord.get_student_info;
        StringRequest.postAsyn(url, new HashMap<String, String>(), new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                StudentModel student = JsonUtils.fromJson(data, StudentModel.class);
                // Only a profile that parses is cached, in both Global.mUser and the
                // "StudentModel" preference. The list still loads when parsing gives null. On
                // failure nothing loads until the user pulls to refresh.
                if (student != null) {
                    Global.mUser = student;
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", student);
                }
                getSchoolList();
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }
        });
    }


    private CommanAdapter<SchoolModel> getAdapter(List<SchoolModel> list) {
        return new CommanAdapter<SchoolModel>(list, mContext, R.layout.item_school_list) {
            @Override
            public void convert(int pos, SchoolModel item, BoeryunViewHolder holder) {
                // The abbreviation is shown as the name, falling back to the id when the
                // abbreviation is empty.
                holder.setTextValue(R.id.tv_school_name,TextUtils.isEmpty(item.getCompanyabb())?item.getId():item.getCompanyabb());
                holder.setImageByUrl(R.id.iv_school_icon,item.getStudent_app_logo());
                LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
                TextView tv_school_name = (TextView) holder.getView(R.id.tv_school_name);
                // Both the row and its name get the selected state so the layout can style the
                // current institution. The else branch clears it, so a row view that is reused for
                // another item does not keep the earlier item's flag.
                if (item.isSelect()) {
                    ll_item.setSelected(true);
                    tv_school_name.setSelected(true);
                } else {
                    ll_item.setSelected(false);
                    tv_school_name.setSelected(false);
                }
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row opens home for that institution, while the delete area
                        // first asks for confirmation.
                        startHomeActivity(item);
                    }
                });
                holder.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(item.getId());
                    }
                });
            }
        };
    }


    /**
     * 进入主界面
     */
    private void startHomeActivity(SchoolModel schoolModel) {
            // putExtra accepts a SchoolModel only because the model is Serializable or Parcelable,
            // so any change to the model must keep that.
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.putExtra("SchoolInfo", schoolModel);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
            // Saving it as "SchoolInfo" is what later highlights it in the list and lets Back
            // return to home. finish keeps this list out of the back stack.
            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", schoolModel);
            finish();
    }


    private void showJoinClassDialog() {
        final FragmentManager manager = getSupportFragmentManager();
        final JoinClassDialogFragment dialog = new JoinClassDialogFragment();
        dialog.show(manager, "JoinClassDialogFragment");
        // The listener is attached right after show. On success it closes the dialog and reloads
        // the list. On failure the dialog stays open and the given message is shown.
        dialog.setJoinClassListener(new JoinClassDialogFragment.JoinClassListener() {
            @Override
            public void onJoinClassSuccess() {
                ToastUtils.showShort("加入成功");
                dialog.dismiss();
                getSchoolList();
            }

            @Override
            public void onJoinClassFail(String failMsg) {
                ToastUtils.showShort(failMsg);
            }
        });

    }


    private void showConfirmDialog(final String id) {
        // The dialog cannot be dismissed by tapping outside it or by Back, so one of its two
        // buttons must be pressed. Only the button labelled "确认" calls quitSchool; the other does
        // nothing.
        new CustomAlertDialog(mContext).builder()
                .setTitle("提示")
                .setMsg("是否确认删除机构")
                .setCancelable(false)
                .setCancleButton("确认", 0, "#3E97E6", "#FFFFFF", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitSchool(id);
                    }
                }).setOkButton("取消", 0, "#a9a9a9", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When this screen was opened from home, Back returns there only if the saved
            // institution is still in the loaded list. For example, after deleting the saved
            // institution, the reloaded list no longer contains its id, so a toast asks the user
            // to pick one. Before the first load the adapter is null, and the same toast appears.
            if (isBackToHome) {
                SchoolModel mSchool = PreferceManager.getInsance().getObjectByKey("SchoolInfo", SchoolModel.class);
                List<SchoolModel> list = adapter != null ? adapter.getDataList() : null;
                boolean isContaint = false;
                if (list != null && mSchool != null) {
                    for (SchoolModel model : list) {
                        if (model.getId().equals(mSchool.getId())) {
                            isContaint = true;
                        }
                    }
                }
                if (isContaint) {
                    startHomeActivity(mSchool);
                } else {
                    ToastUtils.showShort("请选择一个机构");
                }
            } else {
                finish();
            }
            // Consumed: passed on, the key's release would close this list even while a school
            // must still be chosen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出机构
     */
    private void quitSchool(String id) {
        // Leaves the institution whose id is sent as "school". Success reloads the list, and
        // failures show nothing.
        String url = Global.baseUrl + GlobalMethord.quit_school;
        Map<String, String> map = new HashMap<>();
        map.put("school", id);
        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("删除成功");
                getSchoolList();
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String response) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so the bus no longer holds this
        // finished activity.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
