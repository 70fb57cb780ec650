package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dh.logsdk.log.Log;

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

    public void setMessageListener(UserAgreedDialog.MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void showDialog(Activity activity, String tag) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游戏预览只能通过按钮离开
        setCancelable(messageListener == null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (messageListener == null) {
            Button close = new Button(getActivity());
            close.setText("关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(close, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            Button stay = new Button(getActivity());
            stay.setText("继续预览");
            stay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("PrivacyPolicyTipsDialog click:" + UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_FAIL);
                    messageListener.onBack(UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_FAIL, "");
                }
            });
            Button agreement = new Button(getActivity());
            agreement.setText("查看协议");
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("PrivacyPolicyTipsDialog click:" + UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_OK);
                    dismissAllowingStateLoss();
                    messageListener.onBack(UserAgreedUtils.SCHEME.GAME_PREVIEW_CLICK_OK, "");
                }
            });
            buttons.addView(stay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(agreement, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);

        webView.loadUrl(getArguments().getString("url"));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
    }
}
