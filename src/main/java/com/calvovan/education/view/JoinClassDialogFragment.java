/*
 * Shows a no-title dialog fragment with an invite-code field and cancel and confirm buttons.
 * onCreateView wires the buttons. onStart makes the window transparent and 80% of the screen wide.
 * Confirm sends a non-empty code in an asynchronous POST, and the reply reaches the
 * JoinClassListener through the request callback. Nothing here closes the dialog after a reply;
 * only the cancel button dismisses it.
 */
package com.calvovan.education.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvovan.education.R;
import com.calvovan.education.global.Global;
import com.calvovan.education.global.GlobalMethord;
import com.calvovan.education.request.StringRequest;
import com.calvovan.education.request.StringResponseCallBack;
import com.calvovan.education.utils.JsonUtils;
import com.calvovan.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Dialog for joining a school's class with an invite code. The result of the join request goes
 * to the JoinClassListener.
 */
public class JoinClassDialogFragment extends DialogFragment {

    public interface JoinClassListener {
        void onJoinClassSuccess();

        void onJoinClassFail(String failMsg);
    }

    /**
     * Each callback checks this for null, so a reply that arrives with no listener set is dropped.
     */
    private JoinClassListener listener;
    private EditText etCode;

    public void setJoinClassListener(JoinClassListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme for this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_join_class, container, false);
        // The white rounded shape on the root view is what shows once onStart clears the window
        // background.
        view.setBackgroundResource(R.drawable.shape_10_corner_white);

        etCode = view.findViewById(R.id.et_join_class_code);
        view.findViewById(R.id.tv_join_class_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_join_class_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString();
                // Only an empty field is refused. The text is not trimmed, so a code of spaces is
                // sent as typed.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("邀请码不能为空");
                    return;
                }
                joinClass(code);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width in pixels: a 1080 px screen gives 864. The
            // height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Posts the code under the key "code", as JoinClassActivity does.
     */
    private void joinClass(String code) {
        String url = Global.baseUrl + GlobalMethord.join_class;
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // onResponse reports success, and onResponseCodeErro reports failure with the reply's
        // message. How a reply is sorted into one or the other is up to StringRequest.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    // Success is reported without reading the reply body.
                    listener.onJoinClassSuccess();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponseCodeErro(String response) {
                if (listener != null) {
                    // The failure text is the message JsonUtils.parseMessage extracts from the
                    // reply body.
                    listener.onJoinClassFail(JsonUtils.parseMessage(response));
                }
            }
        });
    }
}
