package com.calvovan.education.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvovan.education.R;

import java.util.Calendar;

/**
 * Bottom dialog for picking a date (and optionally hour and minute) between a begin and an end
 * timestamp. The wheels only offer values inside that range; 确定 hands the picked moment to the
 * Callback.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback mCallback;
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    /** The moment the wheels show, always inside [mBegin, mEnd]. */
    private final Calendar mSelected = Calendar.getInstance();

    private final Dialog mDialog;
    private final TextView mTitleView;
    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private final NumberPicker mHourPicker;
    private final NumberPicker mMinutePicker;
    private final View mTimeLayout;

    private boolean mCanShowPreciseTime = true;
    private boolean mScrollLoop = true;
    private boolean mCanShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mTitleView = view.findViewById(R.id.tv_date_picker_title);
        mYearPicker = view.findViewById(R.id.np_date_picker_year);
        mMonthPicker = view.findViewById(R.id.np_date_picker_month);
        mDayPicker = view.findViewById(R.id.np_date_picker_day);
        mHourPicker = view.findViewById(R.id.np_date_picker_hour);
        mMinutePicker = view.findViewById(R.id.np_date_picker_minute);
        mTimeLayout = view.findViewById(R.id.ll_date_picker_time);

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
            }
        };
        mYearPicker.setOnValueChangedListener(changeListener);
        mMonthPicker.setOnValueChangedListener(changeListener);
        mDayPicker.setOnValueChangedListener(changeListener);
        mHourPicker.setOnValueChangedListener(changeListener);
        mMinutePicker.setOnValueChangedListener(changeListener);

        view.findViewById(R.id.tv_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onTimeSelected(mSelected.getTimeInMillis());
                }
                mDialog.dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * @param canShowPreciseTime true shows hour and minute wheels too; false picks a date only,
     *                           reported as the start of that day
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    /**
     * @param scrollLoop whether a wheel wraps from its last value back to its first
     */
    public void setScrollLoop(boolean scrollLoop) {
        mScrollLoop = scrollLoop;
    }

    /**
     * @param canShowAnim whether the dialog animates when it opens and closes
     */
    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Opens the dialog at dateTime ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm", seconds allowed), kept
     * inside the range. A string that is neither opens it at the current time.
     */
    public void show(String dateTime) {
        long timestamp = DateFormatUtils.str2Long(dateTime, true);
        if (timestamp == -1) {
            timestamp = DateFormatUtils.str2Long(dateTime, false);
        }
        if (timestamp == -1) {
            timestamp = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (!mCanShowPreciseTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }
        select(calendar);

        mTimeLayout.setVisibility(mCanShowPreciseTime ? View.VISIBLE : View.GONE);
        mTitleView.setText(mCanShowPreciseTime ? "选择时间" : "选择日期");
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mDialog.show();
    }

    /**
     * Builds the moment from the wheels after the user turned one. A day past the end of the new
     * month becomes its last day (31 March -> February gives 28 or 29).
     */
    private void readPickers() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        int day = Math.min(mDayPicker.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int hour = mCanShowPreciseTime ? mHourPicker.getValue() : 0;
        int minute = mCanShowPreciseTime ? mMinutePicker.getValue() : 0;
        calendar.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, day, hour, minute);
        select(calendar);
    }

    /**
     * Keeps calendar (seconds dropped) inside the range as the selection and sets every wheel's
     * range and value from it.
     */
    private void select(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timestamp = calendar.getTimeInMillis();
        timestamp = Math.max(timestamp, mBegin.getTimeInMillis());
        timestamp = Math.min(timestamp, mEnd.getTimeInMillis());
        mSelected.setTimeInMillis(timestamp);

        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH) + 1;
        int day = mSelected.get(Calendar.DAY_OF_MONTH);
        int hour = mSelected.get(Calendar.HOUR_OF_DAY);
        int minute = mSelected.get(Calendar.MINUTE);

        // Each wheel is limited by the begin or end only while all larger units equal theirs.
        boolean atBegin = year == mBegin.get(Calendar.YEAR);
        boolean atEnd = year == mEnd.get(Calendar.YEAR);
        setPicker(mYearPicker, mBegin.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), year);

        setPicker(mMonthPicker, atBegin ? mBegin.get(Calendar.MONTH) + 1 : 1,
                atEnd ? mEnd.get(Calendar.MONTH) + 1 : 12, month);
        atBegin = atBegin && month == mBegin.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == mEnd.get(Calendar.MONTH) + 1;

        setPicker(mDayPicker, atBegin ? mBegin.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        atBegin = atBegin && day == mBegin.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == mEnd.get(Calendar.DAY_OF_MONTH);

        setPicker(mHourPicker, atBegin ? mBegin.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, hour);
        atBegin = atBegin && hour == mBegin.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == mEnd.get(Calendar.HOUR_OF_DAY);

        setPicker(mMinutePicker, atBegin ? mBegin.get(Calendar.MINUTE) : 0,
                atEnd ? mEnd.get(Calendar.MINUTE) : 59, minute);
    }

    private void setPicker(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Set after the range, which may otherwise reset wrapping on older platforms.
        picker.setWrapSelectorWheel(mScrollLoop);
    }
}
