package com.calvovan.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that can stop taking touch drags from its children. With needScroll false it
 * never intercepts, so an inner list scrolls by itself; nested scrolling from that list (e.g. a
 * list pulled down past its top) still moves this view.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    private boolean isNeedScroll = true;

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isNeedScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
