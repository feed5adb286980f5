package com.calvovan.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calvovan.education.utils.TimeFormater;
import com.calvovan.education.utils.ViewHelper;

/**
 * Horizontal seek bar counted in seconds. It draws the played part of the track, the rest of the
 * track, and a rounded label on the thumb with the time as "mm:ss/mm:ss" (current/total).
 * Touching or dragging moves the thumb; on release the new position goes to the IProgressListener.
 */
public class CustomSeekBar extends View {

    public interface IProgressListener {
        void progress(int progressSeconds);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int maxProgress;
    private int progress;
    private float progressBarHeight;
    private float cacheProgressBarHeight;
    private int progressBarColor = Color.parseColor("#3E97E6");
    private int cacheProgressBarColor = Color.parseColor("#D8D8D8");
    private int textBgColor = Color.WHITE;
    private final float labelPaddingH;
    private final float labelPaddingV;

    /** True while the user's finger moves the thumb; progress(int) from the player waits meanwhile. */
    private boolean isDragging;
    private IProgressListener progressListener;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBarHeight = dp2px(2);
        cacheProgressBarHeight = dp2px(2);
        labelPaddingH = dp2px(6);
        labelPaddingV = dp2px(3);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param maxProgress the total length in seconds
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(maxProgress, 0);
        progress = clamp(progress);
        invalidate();
    }

    /**
     * Sets the current position in seconds, unless the user is dragging the thumb.
     */
    public void progress(int seconds) {
        if (isDragging) {
            return;
        }
        progress = clamp(seconds);
        invalidate();
    }

    /**
     * @param height height of the played part of the track, in dp
     */
    public void setProgressBarHeight(float height) {
        progressBarHeight = dp2px(height);
        requestLayout();
        invalidate();
    }

    /**
     * @param height height of the rest of the track, in dp
     */
    public void setCacheProgressBarHeight(float height) {
        cacheProgressBarHeight = dp2px(height);
        requestLayout();
        invalidate();
    }

    public void setProgressBarColor(int colorRes) {
        progressBarColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setCacheProgressBarColor(int colorRes) {
        cacheProgressBarColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setTextBgColor(int colorRes) {
        textBgColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setTextColor(int colorRes) {
        textPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * @param size label text size, in sp
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setProgressListener(IProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float contentHeight = Math.max(labelHeight(), Math.max(progressBarHeight, cacheProgressBarHeight));
        int height = (int) Math.ceil(contentHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelWidth = labelWidth();
        float labelHeight = labelHeight();
        float trackLeft = getPaddingLeft() + labelWidth / 2;
        float trackRight = getWidth() - getPaddingRight() - labelWidth / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = trackLeft + fraction() * Math.max(trackRight - trackLeft, 0);

        // Rest of the track, then the played part over it.
        barPaint.setColor(cacheProgressBarColor);
        rect.set(thumbX, centerY - cacheProgressBarHeight / 2, trackRight, centerY + cacheProgressBarHeight / 2);
        canvas.drawRect(rect, barPaint);
        barPaint.setColor(progressBarColor);
        rect.set(trackLeft, centerY - progressBarHeight / 2, thumbX, centerY + progressBarHeight / 2);
        canvas.drawRect(rect, barPaint);

        // The time label is the thumb.
        barPaint.setColor(textBgColor);
        rect.set(thumbX - labelWidth / 2, centerY - labelHeight / 2, thumbX + labelWidth / 2, centerY + labelHeight / 2);
        canvas.drawRoundRect(rect, labelHeight / 2, labelHeight / 2, barPaint);
        String text = TimeFormater.formatMs(progress * 1000L) + "/" + TimeFormater.formatMs(maxProgress * 1000L);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, thumbX - textPaint.measureText(text) / 2, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to seek in before the length is known.
        if (maxProgress <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                progress = secondsAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                progress = secondsAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                progress = secondsAt(event.getX());
                invalidate();
                if (progressListener != null) {
                    progressListener.progress(progress);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a touch x to seconds along the track; points before or past the track give 0 or the
     * maximum.
     */
    private int secondsAt(float x) {
        float labelWidth = labelWidth();
        float trackLeft = getPaddingLeft() + labelWidth / 2;
        float trackWidth = getWidth() - getPaddingRight() - labelWidth / 2 - trackLeft;
        if (trackWidth <= 0) {
            return progress;
        }
        float fraction = Math.max(0, Math.min(1, (x - trackLeft) / trackWidth));
        return Math.round(fraction * maxProgress);
    }

    private int clamp(int seconds) {
        int value = Math.max(seconds, 0);
        return maxProgress > 0 ? Math.min(value, maxProgress) : value;
    }

    private float fraction() {
        return maxProgress > 0 ? (float) progress / maxProgress : 0;
    }

    /** Wide enough for the longest label at the current maximum, so it does not change size. */
    private float labelWidth() {
        String widest = TimeFormater.formatMs(Math.max(maxProgress, progress) * 1000L);
        return textPaint.measureText(widest + "/" + widest) + 2 * labelPaddingH;
    }

    private float labelHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent + 2 * labelPaddingV;
    }

    private float dp2px(float dp) {
        return ViewHelper.dip2px(getContext(), dp);
    }
}
