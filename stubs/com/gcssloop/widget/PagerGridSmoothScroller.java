// Part of the stand-in for the pager-layoutmanager library, written from the app's calls; not the library's code.
package com.gcssloop.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls until the target item is laid out, then settles exactly on the start of that item's
 * page, at the speed set with PagerConfig.setMillisecondsPreInch.
 */
class PagerGridSmoothScroller extends LinearSmoothScroller {
    private final PagerGridLayoutManager mManager;

    PagerGridSmoothScroller(Context context, PagerGridLayoutManager manager) {
        super(context);
        mManager = manager;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int[] distance = mManager.distanceToPageStart(mManager.getPosition(targetView));
        int time = calculateTimeForDeceleration(Math.max(Math.abs(distance[0]), Math.abs(distance[1])));
        if (time > 0) {
            action.update(distance[0], distance[1], time, mDecelerateInterpolator);
        }
    }

    @Override
    protected float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
        return PagerConfig.sMillisecondsPreInch / displayMetrics.densityDpi;
    }
}
