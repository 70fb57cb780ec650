/*
 * Runs the SDK's login, bind, logout and pay flows through a single shared instance. Login and
 * bind open a full-screen web dialog through openWebPage and read results from the URLs the page
 * navigates to. A datum parameter carries account data, result=fail marks a bind failure, and
 * action=close is a plain close. The listener given to login is kept for later logins and logout,
 * and the last activity used is kept until onDestroy. Pay builds an order_pay URL from PayInfo
 * plus device info and hands it to DialogPay.
 */
package com.dalvadex.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.LoginReturn;
import com.dh.platform.utils.PlatformHelper;
import com.dh.server.DHUrl;
import com.dalvadex.common.clickable.JsBridge;
import com.dalvadex.common.clickable.UrlConfig;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.indulge.IndulgeChecker;
import com.dalvadex.login.indulge.LoginDataHelper;
import com.dalvadex.pay.dialog.DialogPay;
import com.dalvadex.pay.entities.PayInfo;
import com.dalvadex.pay.listening.PayListening;
import com.dalvadex.pay.util.NumericUtils;
import com.dalvadex.pay.util.PayUrlUtils;
import com.dalvadex.pay.web.PayWebDialog;
import com.dalvadex.pay.web.PayWebListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 实现：登录/绑定页面（网页对话框），登出，支付。
 * 页面的结果以跳转地址返回：带 datum= 为登录结果，action=close 为关闭。
 */
public class DALVADEXPlatform implements IDHSDKPlatform {
    private static DALVADEXPlatform instance = new DALVADEXPlatform();

    public IDHSDKCallback mDalvadexCallback;

    /**
     * Set by init, doLogin, link and pay, cleared by onDestroy, and read through getActivity.
     */
    private Activity mActivity;
    /**
     * Set by login and used by the cancel path in doLogin, by logout, and by LoginDataHelper
     * through getLoginListener.
     */
    private LoginListener loginListener;

    private DALVADEXPlatform() {
    }

    public static DALVADEXPlatform getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setDALVADEXCallback(IDHSDKCallback callback) {
        mDalvadexCallback = callback;
    }

    @Override
    public void login(Activity activity, LoginListener loginListener) {
        // Stored before the page opens, so the result and cancel paths see this listener.
        this.loginListener = loginListener;
        doLogin(activity);
    }

    /** 打开登录页，结果交给 login 时给的监听；先停掉上一个账号的心跳 */
    public void doLogin(final Activity activity) {
        mActivity = activity;
        // Stopped before the page opens, so the previous account's heartbeat ends even if the user
        // cancels.
        IndulgeChecker.stopHeartbeat();
        openWebPage(activity, UrlConfig.getLoginUrl(activity), new PageResult() {
            @Override
            public Runnable resultOf(String url) {
                // A URL carrying datum is the login result. Any other URL returns null, so
                // openWebPage checks for action=close or lets the page load.
                final String datum = queryValue(url, "datum");
                if (datum != null) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            LoginDataHelper.getInstance().handleLoginData(activity, datum);
                        }
                    };
                }
                return null;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs on any dismiss without a datum, including action=close and back press.
                if (loginListener != null) {
                    Log.d("login dialog closed");
                    loginListener.onLoginCancel();
                }
            }
        });
    }

    /** 打开绑定页：成功时保存并回调新的登录数据（JSON） */
    @Override
    public void link(final Activity activity, final LinkListener linkListener) {
        mActivity = activity;
        // The bind page is told which account to bind to, using the saved login's accountid and
        // token.
        JSONObject login = DHJsonUtils.fromJson(LoginDataHelper.getInstance().getLoginJson(activity));
        JSONObject params = new JSONObject();
        try {
            params.put("accountid", login.optString("accountid"));
            params.put("token", login.optString("token"));
        } catch (JSONException e) {
            Log.e(e.toString());
        }
        openWebPage(activity, DHUrl.queryUrl(activity, "bind", params), new PageResult() {
            @Override
            public Runnable resultOf(final String url) {
                final String datum = queryValue(url, "datum");
                if (datum != null) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            String json = LoginDataHelper.getInstance().decodeDatum(datum);
                            // The decoded JSON is parsed into a LoginReturn and saved, and the
                            // listener then gets the same JSON text.
                            LoginDataHelper.getInstance().saveLoginReturn(activity, DHJsonUtils.fromJson(json, LoginReturn.class));
                            linkListener.onSuccess(json);
                        }
                    };
                }
                // A failure URL such as ...?result=fail&msg=... closes the page and passes on the
                // decoded msg, which is null when absent.
                if ("fail".equals(queryValue(url, "result"))) {
                    return new Runnable() {
                        @Override
                        public void run() {
                            linkListener.onFail(queryValue(url, "msg"));
                        }
                    };
                }
                return null;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Reached on any close without a datum or a failure result.
                linkListener.onCancel();
            }
        });
    }

    /** 页面跳转地址所带的结果 */
    private interface PageResult {
        /** url 带结果时返回处理它的动作（页面关闭后执行），否则 null */
        Runnable resultOf(String url);
    }

    /**
     * 在网页对话框中打开 pageUrl：跳转地址带结果时关闭页面并执行 result 给的动作，action=close 时关闭页面；
     * 没有结果就关闭时执行 closedWithoutResult。
     */
    private static void openWebPage(Activity activity, String pageUrl, final PageResult result, final Runnable closedWithoutResult) {
        // A one-element array lets the anonymous listeners share a mutable flag. The flag tells
        // onDismiss whether a result action was taken.
        final boolean[] done = {false};
        final PayWebDialog dialog = newWebDialog(activity);
        dialog.setOnApiWebviewCallback(new PayWebListener() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                // done is set before dismiss, so the dismiss listener does not also report a
                // close. The action runs after the dialog is dismissed.
                Runnable action = result.resultOf(url);
                if (action != null) {
                    done[0] = true;
                    dialog.dismiss();
                    action.run();
                    return true;
                }
                // A close request dismisses without setting done, so closedWithoutResult runs.
                if ("close".equals(queryValue(url, "action"))) {
                    dialog.dismiss();
                    return true;
                }
                // Returning false lets the WebView load the URL normally.
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Every dismissal, whether by result, close request or back press, destroys the
                // WebView.
                dialog.destroy();
                if (!done[0]) {
                    closedWithoutResult.run();
                }
            }
        });
        dialog.loadUrl(pageUrl);
        dialog.show();
    }

    @Override
    public void logout(Activity activity) {
        // Clears the saved login and stops the heartbeat before the listener is told.
        PlatformHelper.clearLoginResult(activity);
        IndulgeChecker.stopHeartbeat();
        if (loginListener != null) {
            loginListener.onLogoutSuccess();
        }
    }

    @Override
    public void pay(Activity activity, PayListening payListening, PayInfo payInfo) {
        mActivity = activity;
        JSONObject params = new JSONObject();
        try {
            params.put("appid", payInfo.getAppId());
            params.put("areaid", payInfo.getAreaId());
            params.put("userid", payInfo.getUserId());
            params.put("roleid", payInfo.getRoleId());
            params.put("price", payInfo.getPrice());
            params.put("proid", payInfo.getProId());
            params.put("proname", payInfo.getProName());
            params.put("memo", payInfo.getMemo());
            params.put("mainchannel", payInfo.getMainChannel());
            params.put("secochannel", payInfo.getSecoChannel());
            params.put("currency", payInfo.getCurrency());
            params.put("region", payInfo.getRegion());
            params.put("remark", payInfo.getRemark());
            // Device entries are added after the order fields, so a device key with the same name
            // replaces the order value.
            for (Map.Entry<String, String> e : NumericUtils.getDeviceInfo(activity).entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            Log.e(e.toString());
        }
        String url = DHUrl.queryUrl(activity, "order_pay", params);
        DialogPay.create(activity, 0, payListening).loadPayUrl(url);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only drops the activity reference; the listeners and any open dialog are left as they
        // are.
        mActivity = null;
    }

    /** 全屏网页对话框，页面可用 JsBridge（历史账号、微信检查） */
    private static PayWebDialog newWebDialog(Activity activity) {
        // A null back listener means back press always dismisses, which login and bind report as
        // cancel.
        PayWebDialog dialog = new PayWebDialog(activity, null, android.R.style.Theme_Black_NoTitleBar_Fullscreen, true);
        // The bridge is exposed to page scripts under the name JsBridge.
        dialog.addJavascriptInterface(new JsBridge(activity), "JsBridge");
        return dialog;
    }

    /** url 查询串中 key 的值（已解码），没有时为 null */
    private static String queryValue(String url, String key) {
        String value = PayUrlUtils.parseUrlParams(url).get(key);
        // Uri.decode is applied to the value from parseUrlParams; a missing key stays null.
        return value == null ? null : Uri.decode(value);
    }
}
