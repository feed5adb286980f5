package com.calvovan.education.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A ViewPager page that sets itself up only when the user first sees it. The view is inflated and
 * bound in onCreateView; lazyInitView and initData then run once per view, the first time the page
 * is both created and visible (setUserVisibleHint(true), which FragmentPagerAdapter calls before
 * or after onCreateView depending on the page).
 */
public abstract class LazyFragment extends Fragment {

    private Unbinder unbinder;
    private View rootView;
    private Bundle savedState;
    private boolean isInitialized = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        savedState = savedInstanceState;
        isInitialized = false;
        // The page shown first gets its visible hint before its view exists, so it starts here.
        if (getUserVisibleHint()) {
            lazyInit();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && rootView != null && !isInitialized) {
            // Posted rather than run here: subclasses call super first and then reload on their own
            // once they are set up (ClassListFragment), which would send a second, overlapping
            // first-page request.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && !isInitialized && getUserVisibleHint()) {
                        lazyInit();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
        isInitialized = false;
    }

    private void lazyInit() {
        isInitialized = true;
        lazyInitView(rootView, savedState);
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * Runs once the view is bound, on first visibility; bound views can be read here.
     */
    protected abstract void initData();

    public abstract void lazyInitView(View rootView, Bundle savedInstanceState);
}
