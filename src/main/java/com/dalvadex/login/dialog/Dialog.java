/*
 * Builds a non-cancelable prompt dialog from arguments that newInstance stores in a Bundle. The
 * layout is a panel with title and content, a row of two buttons and an optional skip button. Each
 * button dismisses the dialog and then calls the matching ClickListener method, so
 * setClickListener must be called before the dialog is shown. The static panel helper is shared
 * with the other dialogs in this package.
 */
package com.dalvadex.login.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.platform.widget.splash.UserAgreedDialog;

/**
 * 提示对话框：标题、内容、两个按钮；showSkip 为 true 时另有"跳过"按钮（onCancel）。
 * 也提供本包对话框共用的面板（按钮等见 UserAgreedDialog）。
 */
public class Dialog extends DialogFragment {

    public interface ClickListener {
        void onBtn1Clicked();

        void onBtn2Clicked();

        /** 跳过 */
        void onCancel();
    }

    private ClickListener clickListener;

    /**
     * Arguments go into the fragment's Bundle, so onCreateView reads them from getArguments rather
     * than from fields.
     */
    public static Dialog newInstance(String title, String content, String btn1, String btn2, boolean showSkip) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn1", btn1);
        bundle.putString("btn2", btn2);
        bundle.putBoolean("showSkip", showSkip);
        Dialog dialog = new Dialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showDialog(Activity activity, String tag) {
        UserAgreedDialog.show(this, activity, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close it, so the only way out is a button, and each
        // button reports to the listener.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the platform title bar; the title is drawn inside the panel instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getActivity();
        Bundle args = getArguments();
        LinearLayout root = panel(ctx, args.getString("title"), args.getString("content"));
        root.addView(UserAgreedDialog.buttonRow(ctx,
                UserAgreedDialog.button(ctx, args.getString("btn1"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, allowing state loss so it does not fail after the
                        // activity has saved its state, then notifies. clickListener must already
                        // be set.
                        dismissAllowingStateLoss();
                        clickListener.onBtn1Clicked();
                    }
                }),
                UserAgreedDialog.button(ctx, args.getString("btn2"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        clickListener.onBtn2Clicked();
                    }
                })));
        // With showSkip false, the layout ends at the button row and onCancel is never called from
        // this dialog.
        if (args.getBoolean("showSkip")) {
            root.addView(UserAgreedDialog.button(ctx, "跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    clickListener.onCancel();
                }
            }));
        }
        return root;
    }

    /** 白底竖排面板，含标题与内容文字（content 为 null 时不加） */
    static LinearLayout panel(Context ctx, String title, String content) {
        // 16 dp in pixels serves as the panel padding and as the space above and below the content
        // text. The panel's minimum width is 280 dp.
        int pad = UserAgreedDialog.dp(ctx, 16);
        LinearLayout root = UserAgreedDialog.titledPanel(ctx, pad, title);
        root.setMinimumWidth(UserAgreedDialog.dp(ctx, 280));
        if (content != null) {
            TextView contentView = new TextView(ctx);
            contentView.setText(content);
            contentView.setTextSize(15);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setPadding(0, pad, 0, pad);
            root.addView(contentView);
        }
        return root;
    }
}
