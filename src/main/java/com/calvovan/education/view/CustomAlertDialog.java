package com.calvovan.education.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calvovan.education.R;

/**
 * Centred alert with a title, a message and one or two buttons, built by chained setters:
 * new CustomAlertDialog(ctx).builder().setTitle(..).setMsg(..).setOkButton(..).show().
 * The ok button sits on the left and the cancel button on the right; each runs its listener and
 * then closes the dialog.
 */
public class CustomAlertDialog {

    private static final String DEFAULT_TEXT_COLOR = "#333333";
    private static final String DEFAULT_BG_COLOR = "#FFFFFF";

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMsgView;
    private TextView mOkButton;
    private TextView mCancelButton;
    private View mButtonLine;

    public CustomAlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the dialog; must be called before the other setters.
     */
    public CustomAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_alert, null);
        view.setBackgroundResource(R.drawable.shape_10_corner_white);
        // Clips the button backgrounds to the rounded corners.
        view.setClipToOutline(true);

        mTitleView = view.findViewById(R.id.tv_alert_title);
        mMsgView = view.findViewById(R.id.tv_alert_msg);
        mOkButton = view.findViewById(R.id.tv_alert_ok);
        mCancelButton = view.findViewById(R.id.tv_alert_cancel);
        mButtonLine = view.findViewById(R.id.view_alert_button_line);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        mMsgView.setText(msg);
        mMsgView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Shows the left button.
     *
     * @param unused      always 0 in the app; accepted for the callers and not used
     * @param textColor   text colour as "#RRGGBB", "" for the default
     * @param bgColor     background colour as "#RRGGBB", "" for white
     * @param listener    run before the dialog closes; may be null
     */
    public CustomAlertDialog setOkButton(String text, int unused, String textColor, String bgColor,
                                         View.OnClickListener listener) {
        setButton(mOkButton, text, textColor, bgColor, listener);
        return this;
    }

    /**
     * Shows the right button; the arguments are as for {@link #setOkButton}.
     */
    public CustomAlertDialog setCancleButton(String text, int unused, String textColor, String bgColor,
                                             View.OnClickListener listener) {
        setButton(mCancelButton, text, textColor, bgColor, listener);
        return this;
    }

    public void show() {
        // The line between the buttons only when both are shown.
        boolean bothShown = mOkButton.getVisibility() == View.VISIBLE
                && mCancelButton.getVisibility() == View.VISIBLE;
        mButtonLine.setVisibility(bothShown ? View.VISIBLE : View.GONE);
        mDialog.show();
    }

    private void setButton(TextView button, String text, String textColor, String bgColor,
                           final View.OnClickListener listener) {
        button.setText(text);
        button.setTextColor(Color.parseColor(TextUtils.isEmpty(textColor) ? DEFAULT_TEXT_COLOR : textColor));
        button.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(bgColor) ? DEFAULT_BG_COLOR : bgColor));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
    }
}
