/*
 * Agreement dialog built in code that cannot be cancelled. It shows a titled panel, the html text
 * in a scroll view with its links rewired to open agreement pages, and a disagree/agree button
 * row. The type argument decides whether clicks report the update codes or the first-install
 * codes, and each click logs, dismisses and passes its code to the listener. The class also holds
 * static view and reporting helpers that ReconfirmDialog and PrivacyPolicyTipsDialog use, so
 * layout and click handling match across these dialogs.
 */
package com.dh.platform.widget.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dh.logsdk.log.Log;

/**
 * 用户协议对话框(首次安装 / 协议更新 / 游戏预览后再次查看): 标题, 协议说明(链接打开对应协议页面), 同意 / 不同意。
 * 结果通过 MessageListener 以 UserAgreedUtils.SCHEME 的点击码返回。
 */
public class UserAgreedDialog extends DialogFragment {

    /**
     * Plain field, set before showing. It is not kept across recreation, and clicks then only log
     * and dismiss.
     */
    private MessageListener messageListener;

    /**
     * type, title and html go into the arguments so they survive fragment recreation; html is
     * parsed later by Html.fromHtml.
     */
    public static UserAgreedDialog newInstance(int type, String title, String html) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putString("html", html);
        UserAgreedDialog fragment = new UserAgreedDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the back key and outside touches are blocked, so only the buttons close the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Any type other than TYPE_UPDATA uses the first-install codes; a missing type reads as 0.
        final boolean updata = getArguments().getInt("type") == UserAgreedUtils.SCHEME.TYPE_UPDATA;

        LinearLayout root = titledPanel(getActivity(), dp(getActivity(), 20), getArguments().getString("title"));

        TextView message = new TextView(getActivity());
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setPadding(0, dp(getActivity(), 12), 0, dp(getActivity(), 12));
        // Links are converted before the text is set. LinkMovementMethod below is what makes the
        // clickable spans respond to taps.
        message.setText(linkAgreements(getArguments().getString("html")));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(message);
        // A height of 0 with weight 1 gives the scrolling text the space left after the title and
        // buttons, so long text scrolls and the buttons stay visible.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        root.addView(buttonRow(getActivity(),
                button(getActivity(), "不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // updata was read from the arguments when the view was built and is
                        // captured here, so each click reports the matching code pair.
                        report(updata ? UserAgreedUtils.SCHEME.UPDATA_CLICK_FAIL : UserAgreedUtils.SCHEME.FRIST_INSTALL_CLICK_FAIL);
                    }
                }),
                button(getActivity(), "同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(updata ? UserAgreedUtils.SCHEME.UPDATA_CLICK_OK : UserAgreedUtils.SCHEME.FRIST_INSTALL_CLICK_OK);
                    }
                })));
        return root;
    }

    /**
     * The html's links become clickable spans that open the agreement page of the same URL
     * (UserAgreedUtils.getLinkSpanHtmlByIndex gives each agreement's link html).
     */
    private CharSequence linkAgreements(String html) {
        // Html.fromHtml turns anchors into URLSpans, and copying the result into a
        // SpannableStringBuilder allows those spans to be replaced.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        UserAgreedUtils utils = UserAgreedUtils.getInstance(getActivity());
        // Number of agreements known to UserAgreedUtils; each index i below is one agreement.
        int count = utils.getLinkSpanHtmlLength();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            for (int i = 0; i < count; i++) {
                // A span with URL U matches the first agreement whose link html contains href="U"
                // literally. A span that matches no agreement keeps its URLSpan and opens its URL
                // in the usual way.
                if (utils.getLinkSpanHtmlByIndex(i).contains("href=\"" + span.getURL() + "\"")) {
                    final int index = i;
                    // Positions are read before removeSpan, because a removed span no longer has a
                    // start or end.
                    int start = text.getSpanStart(span);
                    int end = text.getSpanEnd(span);
                    text.removeSpan(span);
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The index is captured for each span, so each link opens its own
                            // agreement; getActivity() is read at click time.
                            UserAgreedUtils.getInstance(getActivity()).showLinkDialogByIndex(index);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Stop at the first match so that one span is never replaced twice.
                    break;
                }
            }
        }
        return text;
    }

    private void report(int code) {
        reportClick(this, "UserAgreedDialog", true, messageListener, code);
    }

    // Shared by the splash agreement dialogs (UserAgreedDialog, ReconfirmDialog, PrivacyPolicyTipsDialog)
    // and the login dialogs (com.dalvadex.login.dialog).

    public static int dp(Context context, int value) {
        // The result is truncated toward zero: 20dp at density 1.5 gives 30 px, and 15dp gives 22
        // (from 22.5).
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** White vertical panel. */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Package-private; callers add their own padding and children.
        panel.setBackgroundColor(Color.WHITE);
        return panel;
    }

    /** {@link #panel} with the given padding on every side, headed by the title: black, 18sp, bold, centred. */
    public static LinearLayout titledPanel(Context context, int padding, String title) {
        LinearLayout panel = panel(context);
        // The same padding is applied on all four sides before the title is added.
        panel.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setGravity(Gravity.CENTER);
        panel.addView(text);
        return panel;
    }

    public static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Horizontal row sharing its width equally between the buttons, in the given order. */
    public static LinearLayout buttonRow(Context context, Button... buttons) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Button button : buttons) {
            // Width 0 with weight 1 for each button, so n buttons each get 1/n of the row; two
            // buttons split it in half.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** Logs the click code as "name click:code", dismisses the dialog if asked, then passes the code to the listener (if any). */
    static void reportClick(DialogFragment dialog, String name, boolean dismiss, MessageListener listener, int code) {
        // Logged before dismissing: name ReconfirmDialog with code 30 logs "ReconfirmDialog
        // click:30".
        Log.d(name + " click:" + code);
        if (dismiss) {
            // Allowing state loss means a click after onSaveInstanceState does not throw, but the
            // dismissal may then not be kept if the activity is restored.
            dialog.dismissAllowingStateLoss();
        }
        if (listener != null) {
            // The message is always empty, so listeners get only the code.
            listener.onBack(code, "");
        }
    }

    /** Shows the dialog by adding it under tag, allowing state loss. */
    public static void show(DialogFragment dialog, Activity activity, String tag) {
        // Adds the fragment without a container, which is how a DialogFragment shows itself as a
        // dialog, the same step DialogFragment.show takes.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, tag);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the dialog may
        // then not be restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * onBack receives a UserAgreedUtils.SCHEME click code, and the msg from reportClick is empty.
     */
    public interface MessageListener {
        void onBack(int code, String msg);
    }
}
