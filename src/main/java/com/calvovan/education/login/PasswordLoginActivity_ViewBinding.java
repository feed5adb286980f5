/*
 * Connects PasswordLoginActivity to its layout and later undoes that link. The constructor looks
 * up each required view by id and writes it into the activity's public fields. For the six
 * clickable ids it installs a DebouncingOnClickListener that forwards to setOnClick. unbind
 * reverses this: it clears the target reference and every bound field, then removes each click
 * listener from the views kept for that purpose.
 */
package com.calvovan.education.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvovan.education.R;

public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null here marks the bindings as already
     * cleared.
     */
    private PasswordLoginActivity target;
    /**
     * These six views are kept only so that unbind can remove the listeners installed on them.
     */
    private View ivClearClickView;
    private View ivClear2ClickView;
    private View tvLoginCodeClickView;
    private View tvFindPasswordClickView;
    private View llRegisterClickView;
    private View btnLoginClickView;

    @UiThread
    public PasswordLoginActivity_ViewBinding(PasswordLoginActivity activity) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // window.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View view) {
        this.target = target;
        // The required-view lookups are meant to fail on a missing or mistyped id rather than
        // leave the field null.
        target.etNum = Utils.findRequiredViewAsType(view, R.id.et_phone_num, "field 'etNum'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etPwd'", EditText.class);
        // The two clear icons are both fields and click targets. Each is found once, cast into its
        // field, and also stored for unbind.
        View ivClearView = Utils.findRequiredView(view, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
        target.ivClear = Utils.castView(ivClearView, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        this.ivClearClickView = ivClearView;
        // The debouncing wrapper forwards the tap to setOnClick, which then picks its action by
        // view id.
        ivClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        View ivClear2View = Utils.findRequiredView(view, R.id.iv_clear2, "field 'ivClear2' and method 'setOnClick'");
        target.ivClear2 = Utils.castView(ivClear2View, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
        this.ivClear2ClickView = ivClear2View;
        ivClear2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        target.tvTechnology = Utils.findRequiredViewAsType(view, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
        target.tvPrivacyProtocol = Utils.findRequiredViewAsType(view, R.id.tv_privacyProtocol, "field 'tvPrivacyProtocol'", TextView.class);
        target.tvUserProtocol = Utils.findRequiredViewAsType(view, R.id.tv_userProtocol, "field 'tvUserProtocol'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version_code, "field 'tvVersion'", TextView.class);
        // ivBack, tvTechnology and the protocol links are bound only as fields here. Their
        // listeners are set by the activity's setEvent, and unbind does not clear them.
        target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // These four ids have no field in the activity. They are looked up only to attach the
        // forwarding listener.
        View tvLoginCodeView = Utils.findRequiredView(view, R.id.tv_login_code, "method 'setOnClick'");
        this.tvLoginCodeClickView = tvLoginCodeView;
        tvLoginCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        View tvFindPasswordView = Utils.findRequiredView(view, R.id.tv_find_password, "method 'setOnClick'");
        this.tvFindPasswordClickView = tvFindPasswordView;
        tvFindPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        View llRegisterView = Utils.findRequiredView(view, R.id.ll_register, "method 'setOnClick'");
        this.llRegisterClickView = llRegisterView;
        llRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        View btnLoginView = Utils.findRequiredView(view, R.id.btn_login, "method 'setOnClick'");
        this.btnLoginClickView = btnLoginView;
        btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        PasswordLoginActivity target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.etNum = null;
        target.etPwd = null;
        target.ivClear = null;
        target.ivClear2 = null;
        target.tvTechnology = null;
        target.tvPrivacyProtocol = null;
        target.tvUserProtocol = null;
        target.tvVersion = null;
        target.ivBack = null;
        // The stored click views make it possible to detach listeners even after the matching
        // activity fields have been nulled above.
        this.ivClearClickView.setOnClickListener(null);
        this.ivClearClickView = null;
        this.ivClear2ClickView.setOnClickListener(null);
        this.ivClear2ClickView = null;
        this.tvLoginCodeClickView.setOnClickListener(null);
        this.tvLoginCodeClickView = null;
        this.tvFindPasswordClickView.setOnClickListener(null);
        this.tvFindPasswordClickView = null;
        this.llRegisterClickView.setOnClickListener(null);
        this.llRegisterClickView = null;
        this.btnLoginClickView.setOnClickListener(null);
        this.btnLoginClickView = null;
    }
}
