/*
 * Collects a real name and an ID card number and posts them to the realnameauth action on the
 * login server. The token and accountid passed to newInstance go with them. The dialog cannot be
 * cancelled. The submit button validates the input and sends the request, while the switch-account
 * and close buttons dismiss the dialog and report -1 or -2 through MessageListener.onSuccess. Only
 * a response whose resultCode is 10000 closes the dialog and reports status 0 with the raw body.
 * Other responses and network errors show a toast and leave the dialog open for another try.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.DHUIHelper;
import com.dh.logsdk.log.Log;
import com.dh.platform.widget.splash.UserAgreedDialog;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.login.indulge.LoginDataHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 实名认证：姓名与身份证号连同登录的 token、accountid 提交到实名服务。
 * 结果：成功 onSuccess(0, 应答)，关闭 onSuccess(-2, ..)，切换账号 onSuccess(-1, ..)。
 */
public class IdcardDialog extends DialogFragment {

    /**
     * Must be set before any button is tapped. Every outcome, including switch and close, arrives
     * through onSuccess with its own status code.
     */
    private MessageListener messageListener;
    /**
     * Created in onCreateView and read by submit, so submit depends on the view having been built.
     */
    private EditText nameEdit;
    private EditText idcardEdit;

    public static IdcardDialog newInstance(String token, String accountid) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("accountid", accountid);
        IdcardDialog dialog = new IdcardDialog();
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
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getActivity();
        LinearLayout root = Dialog.panel(ctx, "实名认证", "根据国家规定，游戏用户需进行实名认证");
        nameEdit = new EditText(ctx);
        nameEdit.setHint("请输入真实姓名");
        nameEdit.setSingleLine(true);
        root.addView(nameEdit);
        idcardEdit = new EditText(ctx);
        idcardEdit.setHint("请输入身份证号码");
        idcardEdit.setSingleLine(true);
        root.addView(idcardEdit);

        root.addView(UserAgreedDialog.button(ctx, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not dismiss; the dialog closes only after a successful response.
                submit();
            }
        }));
        root.addView(UserAgreedDialog.buttonRow(ctx,
                UserAgreedDialog.button(ctx, "切换账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        // Status -1 asks the caller to switch account; the data string is only a
                        // label.
                        messageListener.onSuccess(-1, "switch account");
                    }
                }),
                UserAgreedDialog.button(ctx, "关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                        messageListener.onSuccess(-2, "close");
                    }
                })));
        return root;
    }

    private void submit() {
        final Activity activity = getActivity();
        // Input is trimmed, so entries of only whitespace count as empty and are rejected before
        // any request is made.
        String realname = nameEdit.getText().toString().trim();
        String idcard = idcardEdit.getText().toString().trim();
        if (DHTextUtils.isEmpty(realname)) {
            DHUIHelper.ShowToast(activity, "请输入真实姓名");
            return;
        }
        if (DHTextUtils.isEmpty(idcard)) {
            DHUIHelper.ShowToast(activity, "请输入身份证号码");
            return;
        }
        // ConcurrentHashMap does not accept null values, so the token and accountid arguments must
        // be present.
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("action", "realnameauth");
        // The app id comes from manifest metadata through LoginDataHelper.getAppId and is sent as
        // a decimal string.
        params.put("appid", "" + LoginDataHelper.getAppId(activity));
        params.put("token", getArguments().getString("token"));
        params.put("accountid", getArguments().getString("accountid"));
        params.put("realname", realname);
        params.put("idcard", idcard);
        // The endpoint path is appended to the configured login base URL.
        String url = UrlConfig.getLoginUrl(activity) + "/Wbsrv/RealNameAuth.aspx";
        DHHttpUtils.post(activity, url, params, new DHHttpCallBack<String>(activity) {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                Log.d("realnameauth:" + body);
                JSONObject result = DHJsonUtils.fromJson(body);
                // 10000 is the only success code. A missing resultCode reads as 0, is treated as a
                // failure and shows the server's msg.
                if (result.optInt("resultCode") == 10000) {
                    dismissAllowingStateLoss();
                    messageListener.onSuccess(0, body);
                } else {
                    DHUIHelper.ShowToast(activity, result.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A transport error leaves the dialog open with a generic network error toast.
                DHUIHelper.ShowToast(activity, "网络异常");
            }
        });
    }
}
