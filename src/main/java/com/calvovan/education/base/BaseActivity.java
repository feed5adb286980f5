package com.calvovan.education.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.calvovan.education.manager.ActivityStackManager;

/**
 * Base of every screen. It binds the subclass's @BindView fields as soon as the layout is set and
 * keeps the activity in ActivityStackManager while it lives, so a logout can close every screen.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getActivityStackManager().addActivity(this);
    }

    /**
     * Subclasses read their bound views right after this call, so the binding happens here.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getActivityStackManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Called with the sticky "在别的设备登录" event by subclasses that subscribe to it (HomeActivity).
     * This class does not register with EventBus, so here it does nothing.
     */
    public void onReceiveLogout(String msg) {
    }
}
