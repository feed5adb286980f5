/*
 * Hosts the three-tab home screen. It reads the school passed in the launching intent and stacks a
 * home, a subject-list and a "mine" fragment in one container. Tapping a bottom tab or calling
 * changeTab changes which fragment is visible and keeps the tab icons' selected state in step. On
 * creation it also starts the meeting SDK once, posts a visit count, and subscribes to EventBus so
 * a sticky forced-logout message can send the user back to login. ButterKnife fills the view
 * fields, and onDestroy clears them again.
 */
package com.calvovan.education.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.suirui.zhumu.ZHUMUSdk;
import com.suirui.zhumu.ZHUMUSdkInitializeListener;
import com.calvovan.education.R;
import com.calvovan.education.base.BaseActivity;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.login.LoginActivity;
import com.calvovan.education.manager.ActivityStackManager;
import com.calvovan.education.manager.PreferceManager;
import com.calvovan.education.model.StudentModel;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.subject.SubjectListFragment;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.Logger;
import com.calvovan.education.utils.ViewHelper;
import com.calvovan.education.view.CustomAlertDialog;
import com.zipow.videobox.ptapp.PTApp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    public FrameLayout container;
    @BindView(R.id.ll_navigation)
    public LinearLayout llNavigation;
    @BindView(R.id.iv_navigation)
    public ImageView ivNavigation;
    @BindView(R.id.tv_navigation)
    public TextView tvNavigation;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;
    @BindView(R.id.iv_mine)
    public ImageView ivMine;
    @BindView(R.id.tv_mine)
    public TextView tvMine;
    @BindView(R.id.ll_course)
    public LinearLayout llCourse;
    @BindView(R.id.iv_course)
    public ImageView ivCourse;
    @BindView(R.id.tv_course)
    public TextView tvCourse;

    private Unbinder unbinder;
    /**
     * One-based index of the visible tab (1 home, 2 subjects, 3 mine), unlike the zero-based index
     * that switchTab takes; every tab change writes position + 1 here.
     */
    private int currentPosition = 1;
    private Context mContext;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private SubjectListFragment subjectFragment;
    private FragmentManager fragmentManager;
    private SchoolModel mSchool;
    /**
     * Single focus-change listener; setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private onWindowFocusChangedListener changedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Guarded so a second register for the same instance is skipped; registering delivers any
        // pending sticky string event to onReceiveLogout straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Binding must come before switchTab and setOnEvent, which both touch the bound views.
        unbinder = ButterKnife.bind(this);
        mContext = this;
        // Read before initFragment because the home fragment is built from it; the intent is
        // expected to carry a serializable SchoolModel under this key.
        mSchool = (SchoolModel) getIntent().getExtras().getSerializable("SchoolInfo");
        // Restores the stored student object into the shared global.
        Global.mUser = PreferceManager.getInsance().getObjectByKey("StudentModel", StudentModel.class);

        initFragment();
        // Marks the home tab selected to match the fragment that initFragment left visible.
        switchTab(0);
        initZhuMu();

        addVisitCount();
        setOnEvent();
    }

    public void setFullScreen() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // State is deliberately not saved.
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * All three fragments are added once and afterwards only hidden or shown, so each keeps its
     * views and state across tab switches instead of being recreated.
     */
    private void initFragment() {
        homeFragment = HomeFragment.getInstance(mSchool);
        mineFragment = new MineFragment();
        subjectFragment = new SubjectListFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.fl_container, homeFragment)
                .add(R.id.fl_container, subjectFragment)
                .add(R.id.fl_container, mineFragment)
                .hide(mineFragment)
                .hide(subjectFragment)
                .show(homeFragment)
                .commit();

    }


    private void setOnEvent() {
        llNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab hides the other two fragments and shows its own, then updates the icons
                // and the one-based currentPosition.
                fragmentManager.beginTransaction()
                        .hide(mineFragment)
                        .hide(subjectFragment)
                        .show(homeFragment)
                        .commit();

                switchTab(0);
                currentPosition = 1;
            }
        });
        llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .hide(mineFragment)
                        .hide(homeFragment)
                        .show(subjectFragment)
                        .commit();

                switchTab(1);
                currentPosition = 2;

            }
        });
        llMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .hide(subjectFragment)
                        .hide(homeFragment)
                        .show(mineFragment)
                        .commit();
                switchTab(2);
                currentPosition = 3;
            }
        });
    }

    /**
     * Takes a zero-based position: 0 shows home, 1 shows subjects, and any other value (2, but
     * also -1 or 7) shows mine. For position 1 the ternaries hide home and show subjects, then
     * currentPosition becomes 2.
     */
    public void changeTab(int position) {
        if (position == 0 || position == 1) {
            fragmentManager.beginTransaction()
                    .hide(mineFragment)
                    .hide(position == 0 ? subjectFragment : homeFragment)
                    .show(position == 0 ? homeFragment : subjectFragment)
                    .commit();
            switchTab(position);
            currentPosition = position + 1;
        } else {
            fragmentManager.beginTransaction()
                    .hide(homeFragment)
                    .hide(subjectFragment)
                    .show(mineFragment)
                    .commit();
            switchTab(2);
            currentPosition = 3;
        }
    }

    /**
     * Selects the icon and label of exactly one tab and clears the other two; a position outside
     * 0..2 leaves all six views unchanged.
     */
    private void switchTab(int position) {
        if (position == 0) {
            ivNavigation.setSelected(true);
            tvNavigation.setSelected(true);
            ivCourse.setSelected(false);
            tvCourse.setSelected(false);
            ivMine.setSelected(false);
            tvMine.setSelected(false);
        } else if (position == 1) {
            ivNavigation.setSelected(false);
            tvNavigation.setSelected(false);
            ivCourse.setSelected(true);
            tvCourse.setSelected(true);
            ivMine.setSelected(false);
            tvMine.setSelected(false);
        } else if (position == 2) {
            ivNavigation.setSelected(false);
            tvNavigation.setSelected(false);
            ivCourse.setSelected(false);
            tvCourse.setSelected(false);
            ivMine.setSelected(true);
            tvMine.setSelected(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Relays focus changes to the registered listener, if there is one.
        if (changedListener != null) {
            changedListener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Callback for the window focus changes that onWindowFocusChanged relays.
     */
    interface onWindowFocusChangedListener {
        public void onWindowFocusChanged(boolean hasFocus);
    }

    /**
     * Sticky subscriber on the main thread, so a message posted before this activity registered is
     * still delivered when it registers.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveLogout(String msg) {
        // Only this exact message opens the dialog; any other string is ignored.
        if ("在别的设备登录".equals(msg)) {
            // Removed first so the same sticky event is not delivered again to a later
            // registration, such as the next HomeActivity after logging back in.
            EventBus.getDefault().removeStickyEvent(msg);
            // Not cancelable, so the re-login button is the only way out.
            new CustomAlertDialog(this)
                    .builder()
                    .setTitle("提示")
                    .setMsg("身份认证已过期，请重新登录")
                    .setCancelable(false)
                    .setOkButton("重新登录", 0, "#3E97E6", "#F2F4F5", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the stored school and token before closing every tracked
                            // activity and opening the login screen.
                            PreferceManager.getInsance().saveObjectByKey("SchoolInfo", null);
                            PreferceManager.getInsance().saveValueBYkey("userToken", "");
                            ActivityStackManager.getActivityStackManager().popAllActivity();
                            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        }
    }

    private void initZhuMu() {
        final ZHUMUSdk sdk = ZHUMUSdk.getInstance();
        // The SDK instance is shared, so initialization runs only while it reports itself
        // uninitialized; later HomeActivity instances skip it.
        if (!sdk.isInitialized()) {
            sdk.initSDK(mContext, "YOUR_ZHUMU_APP_KEY", "YOUR_ZHUMU_APP_SECRET", "launcher.zhumu.me", new ZHUMUSdkInitializeListener() {
                @Override
                public void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode) {
                    // A zero errorCode is treated as success; either way the domain is set and
                    // logged afterwards.
                    if (errorCode != 0) {
                        Logger.e("Failed to initialize ZHUMUSDK. Error: " + errorCode + ", internalErrorCode=" + internalErrorCode);
                    } else {
                        Logger.d("Initialize ZHUMUSDK successfully.");
                    }
                    // Runs inside the callback, so the domain is applied only after initialization
                    // reports back, whatever the result.
                    ZHUMUSdk.getInstance().setDomain("launcher.zhumu.me");
                    Log.e("domain", PTApp.getInstance().getZoomDomain());
                }
            });
        }
    }


    /**
     * Replaces any earlier listener; the interface is package-private, so callers must live in
     * this package.
     */
    public void setOnWindowFocusChangedListener(onWindowFocusChangedListener listener) {
        this.changedListener = listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, so nothing may touch them after this point.
        unbinder.unbind();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fetches the published version under a fixed key and compares it as text with the local
     * version name. Any difference leads to getDownLoadURL, not only a newer server version: local
     * 1.2.0 against server 1.1.9 still prompts. An empty server value skips the check, and the
     * error and failure callbacks do nothing.
     */
    private void updateVersion() {
        String url = Global.baseUrl + GlobalMethord.get_system_info;
        Map<String, String> params = new HashMap<>();
        params.put("key", "ClassAppVersionAndroid");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String version = ViewHelper.getVersionName(mContext);
                String webVertion = JsonUtils.getStringValue(JsonUtils.pareseData(response), "context");
                if (!TextUtils.isEmpty(webVertion) && !version.equals(webVertion)) {
                    getDownLoadURL();
                }
            }

            @Override
            public void onResponseCodeErro(String errorMsg) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Reports one visit for the school held in Global.mSchool; the response and any error are
     * ignored.
     */
    private void addVisitCount() {
        String url = Global.baseUrl + GlobalMethord.add_count;
        Map<String, String> params = new HashMap<>();
        params.put("school", Global.mSchool.getId());
        params.put("count", "1");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String errorMsg) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * Fetches the download link under a second key. When the link is non-empty, a non-cancelable
     * dialog offers to open it.
     */
    private void getDownLoadURL() {
        String url = Global.baseUrl + GlobalMethord.get_system_info;
        Map<String, String> params = new HashMap<>();
        params.put("key", "DownAppAndroid");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                final String downLoadUrl = JsonUtils.getStringValue(JsonUtils.pareseData(response), "context");
                if (!TextUtils.isEmpty(downLoadUrl)) {
                    // The button set through setCancleButton carries the update label and opens
                    // the link; the one set through setOkButton is the cancel choice.
                    new CustomAlertDialog(HomeActivity.this)
                            .builder()
                            .setTitle("提示")
                            .setMsg("检测到新版本，请更新版本")
                            .setCancelable(false)
                            .setCancleButton("更新", 0, "#3E97E6", "#FFFFFF", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens the server-supplied link with whichever app handles
                                    // ACTION_VIEW for it.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(downLoadUrl);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            }).setOkButton("取消", 0, "#a9a9a9", "", new View.OnClickListener() {
                        // The cancel choice's own handler takes no action.
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            }

            @Override
            public void onResponseCodeErro(String errorMsg) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
