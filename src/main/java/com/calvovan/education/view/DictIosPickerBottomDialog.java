/*
 * Builds a bottom action sheet entirely in code. The constructor puts a rounded block for the item
 * rows above a separate cancel row. It wraps both in a titleless Dialog whose window is
 * transparent, full width and pinned to the bottom. Each show(items) call rebuilds the item rows.
 * Tapping a row hands its index to the listener given through setOnSelectedListener, then closes
 * the sheet. The listener is read only at tap time, so it can be set before or after show.
 */
package com.calvovan.education.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovan.education.R;
import com.calvovan.education.utils.ViewHelper;

/**
 * iOS-style action sheet at the bottom of the screen: a rounded block with one row per item and a
 * separate 取消 row below it. Tapping an item reports its position and closes the sheet.
 */
public class DictIosPickerBottomDialog {

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mItemLayout;
    /**
     * May stay null: rows then only close the sheet.
     */
    private OnSelectedListener mListener;

    public DictIosPickerBottomDialog(Context context) {
        mContext = context;
        // These 10 dp are the side and bottom padding and also the gap above the cancel row.
        int margin = dp2px(10);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // There is no top padding, so the item block starts at the sheet's top edge.
        root.setPadding(margin, 0, margin, margin);

        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        mItemLayout.setBackgroundResource(R.drawable.shape_10_corner_white);
        root.addView(mItemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow("取消");
        cancel.setBackgroundResource(R.drawable.shape_10_corner_white);
        cancel.setTypeface(cancel.getTypeface(), Typeface.BOLD);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is only assigned further down the constructor. This works because the
                // field is read when the row is tapped, after construction has finished.
                mDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50));
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window lets only the rounded white blocks show, with the margins
            // showing what lies beneath.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the sheet with one row per item, in order; a row reports its index in items.
     */
    public void show(String[] items) {
        // Clearing first lets one instance be shown again with another list without keeping rows
        // from earlier calls.
        mItemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // The 1 px divider goes only between rows, so 3 items give row, line, row, line, row.
            // An empty array shows just the cancel row.
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                mItemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The row keeps its index in items, not its child index in mItemLayout, which also
            // counts dividers.
            final int position = i;
            TextView row = createRow(items[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelected(position);
                    }
                    // The listener runs before the dismiss, so it sees the sheet still showing.
                    mDialog.dismiss();
                }
            });
            mItemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50)));
        }
        mDialog.show();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#3E97E6"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return row;
    }

    /**
     * The int cast truncates ViewHelper's result toward zero.
     */
    private int dp2px(float dp) {
        return (int) ViewHelper.dip2px(mContext, dp);
    }
}
