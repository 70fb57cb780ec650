/*
 * Shows a non-cancelable health-play notice whose text comes from the tips argument. Its buttons
 * are switch account, an optional bind account, and close. Each button dismisses the dialog before
 * calling its MessageListener method, which must be set through setMessageListener beforehand. The
 * title and content panel comes from Dialog.panel, and the buttons share one row.
 */
package com.dalvadex.login.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dh.platform.widget.splash.UserAgreedDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康游戏提示（防沉迷限制）：切换账号、关闭；游客账号另有绑定账号。
 */
public class HealthGameTipsDialog extends DialogFragment {

    /**
     * This nested interface is separate from the package-level MessageListener. It reports which
     * button was pressed.
     */
    public interface MessageListener {
        void onChangeBtnClick();

        void onCancel();

        void onBindBtnClick();
    }

    private MessageListener messageListener;

    public static HealthGameTipsDialog newInstance(String tips, boolean needBindBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        // The flag is stored under the key needBandBtn, and onCreateView reads that same key, so
        // both places must change together.
        bundle.putBoolean("needBandBtn", needBindBtn);
        HealthGameTipsDialog dialog = new HealthGameTipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void showDialog(Activity activity, String tag) {
        UserAgreedDialog.show(this, activity, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the buttons can dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getActivity();
        LinearLayout root = Dialog.panel(ctx, "健康游戏提示", getArguments().getString("tips"));
        // Buttons are collected in display order, so the bind button, when present, sits between
        // switch and close. The row holds two or three buttons.
        List<Button> buttons = new ArrayList<Button>();
        buttons.add(UserAgreedDialog.button(ctx, "切换账号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                messageListener.onChangeBtnClick();
            }
        }));
        if (getArguments().getBoolean("needBandBtn")) {
            buttons.add(UserAgreedDialog.button(ctx, "绑定账号", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    messageListener.onBindBtnClick();
                }
            }));
        }
        buttons.add(UserAgreedDialog.button(ctx, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                messageListener.onCancel();
            }
        }));
        root.addView(UserAgreedDialog.buttonRow(ctx, buttons.toArray(new Button[0])));
        return root;
    }
}
