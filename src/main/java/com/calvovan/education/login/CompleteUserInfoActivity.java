package com.calvovan.education.login;

import android.os.Bundle;

import com.calvovan.education.home.StudentInfoActivity;
import com.calvovan.education.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善资料: shown after a login whose student has no sex set (1). It is StudentInfoActivity's form in
 * edit mode (bound through StudentInfoActivity_ViewBinding); after a successful update it goes on
 * to the home screen.
 */
public class CompleteUserInfoActivity extends StudentInfoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // StudentInfoActivity reads this extra in its onCreate, so it must be set first.
        getIntent().putExtra("isCanModify", true);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * StudentInfoActivity.updateInfo posts "更新学生信息成功" and then finishes this screen. Not sticky:
     * an older copy of the event left from another screen must not skip the form. The sticky event
     * is left in place for MineFragment, which reloads the student from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoUpdated(String msg) {
        if ("更新学生信息成功".equals(msg)) {
            IntentUtils.startHomeActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
