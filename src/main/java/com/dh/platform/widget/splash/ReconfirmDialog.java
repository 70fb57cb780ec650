/*
 * Confirmation dialog that cannot be cancelled, with a title, a message and a disagree/agree
 * button row. Each click is logged, dismisses the dialog and passes its code to the listener. An
 * empty or null title or message falls back to the default text when the dialog is created.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 不同意用户协议后的再次确认: 同意报 RECONFIRM_CLICK_OK(30), 不同意报 RECONFIRM_CLICK_FAIL(31)。
 */
public class ReconfirmDialog extends DialogFragment {

    private static final String DEFAULT_TITLE = "温馨提示";
    private static final String DEFAULT_MSG = "我们非常重视您的个人信息保护。您需要同意用户协议和隐私政策后才能继续使用我们的服务，若您不同意，将无法进入游戏。";

    /**
     * Plain field, so set it before showing. It is lost if the fragment is recreated, and clicks
     * then only log and dismiss.
     */
    private UserAgreedDialog.MessageListener messageListener;

    /** 空字符串使用默认标题 / 内容 */
    public static ReconfirmDialog newInstance(String title, String msg) {
        Bundle bundle = new Bundle();
        // Defaults are resolved here and stored in the arguments, so onCreateView always has text;
        // for example, newInstance(null, "") gets both defaults.
        bundle.putString("title", TextUtils.isEmpty(title) ? DEFAULT_TITLE : title);
        bundle.putString("msg", TextUtils.isEmpty(msg) ? DEFAULT_MSG : msg);
        ReconfirmDialog fragment = new ReconfirmDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setMessageListener(UserAgreedDialog.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void showDialog(Activity activity, String tag) {
        UserAgreedDialog.show(this, activity, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks the back key and other cancels, so the two buttons are the only way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // 20dp in pixels, used as the panel padding and, halved, as the message's top and bottom
        // padding; at density 2.0 that gives 40 px and 20 px.
        int pad = UserAgreedDialog.dp(getActivity(), 20);

        LinearLayout root = UserAgreedDialog.titledPanel(getActivity(), pad, getArguments().getString("title"));

        TextView message = new TextView(getActivity());
        message.setText(getArguments().getString("msg"));
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        // The buttons come in the order disagree, then agree, each taking half the row width.
        root.addView(UserAgreedDialog.buttonRow(getActivity(),
                UserAgreedDialog.button(getActivity(), "不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(UserAgreedUtils.SCHEME.RECONFIRM_CLICK_FAIL);
                    }
                }),
                UserAgreedDialog.button(getActivity(), "同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(UserAgreedUtils.SCHEME.RECONFIRM_CLICK_OK);
                    }
                })));
        return root;
    }

    private void report(int code) {
        // Always dismisses the dialog before notifying the listener.
        UserAgreedDialog.reportClick(this, "ReconfirmDialog", true, messageListener, code);
    }
}
