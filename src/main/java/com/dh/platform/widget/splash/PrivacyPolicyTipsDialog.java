/*
 * Full-screen dialog that loads the url argument in a JavaScript-enabled WebView. Whether a
 * listener was set before the fragment is created decides its mode. Without a listener it can be
 * cancelled and has a single close button. With one it cannot be cancelled and shows two buttons,
 * whose clicks go through UserAgreedDialog.reportClick. The WebView is destroyed together with the
 * view.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 网页对话框: 协议页面(只有关闭按钮), 或设置了监听时的游戏预览页面
 * (“查看协议”报 GAME_PREVIEW_CLICK_OK(40) 并关闭, “继续预览”报 GAME_PREVIEW_CLICK_FAIL(41), 页面保留)。
 */
public class PrivacyPolicyTipsDialog extends DialogFragment {

    private UserAgreedDialog.MessageListener messageListener;
    private WebView webView;

    public static PrivacyPolicyTipsDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        PrivacyPolicyTipsDialog fragment = new PrivacyPolicyTipsDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set this before onCreate, because onCreate and onCreateView read it to choose the mode. It
     * is a plain field, so it is not restored if the system recreates the fragment.
     */
    public void setMessageListener(UserAgreedDialog.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void showDialog(Activity activity, String tag) {
        UserAgreedDialog.show(this, activity, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游戏预览只能通过按钮离开
        setCancelable(messageListener == null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog gets its content, which
        // DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = UserAgreedDialog.panel(getActivity());

        webView = new WebView(getActivity());
        // The plain WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 lets the page fill the space above the buttons.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (messageListener == null) {
            root.addView(UserAgreedDialog.buttonRow(getActivity(),
                    UserAgreedDialog.button(getActivity(), "关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllowingStateLoss();
                        }
                    })));
        } else {
            root.addView(UserAgreedDialog.buttonRow(getActivity(),
                    UserAgreedDialog.button(getActivity(), "继续预览", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            report(false, UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_FAIL);
                        }
                    }),
                    UserAgreedDialog.button(getActivity(), "查看协议", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            report(true, UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_OK);
                        }
                    })));
        }

        // The url comes from the arguments set in newInstance, which survive recreation, unlike
        // the listener.
        webView.loadUrl(getArguments().getString("url"));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is stretched to full screen in onStart, when it exists; otherwise the
        // dialog's default wrap size would apply.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the WebView's resources; webView is set in onCreateView, which always runs
        // before this.
        webView.destroy();
    }

    /**
     * dismiss is true only for the view-agreement button. reportClick logs under this class name
     * and skips the listener when none is set.
     */
    private void report(boolean dismiss, int code) {
        UserAgreedDialog.reportClick(this, "PrivacyPolicyTipsDialog", dismiss, messageListener, code);
    }
}
