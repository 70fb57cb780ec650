/*
 * Receives SDK result callbacks and forwards them to JavaScript running in the activity's game
 * WebView. onDALVADEXResult logs each result and hands it to handleResult, which routes by request
 * code. Init success sets a flag on the activity and exit success finishes it. Login, pay, logout,
 * share and code 32 go to callbackToGame, which moves to the UI thread and picks a JS callback
 * name; callJsFunc then wraps the code and data as JSON and posts a script load on the WebView.
 * The activity sits in a static weak reference shared by every instance, so the most recently
 * constructed SDKCallback decides which activity receives all results.
 */
package com.evtalix.small;

import android.util.Log;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.constants.SdkConstants;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCallback implements IDHSDKCallback {

    /**
     * Each constructor call replaces this shared reference, and the weak reference lets the
     * activity be collected, after which get() returns null.
     */
    private static WeakReference<MainActivity> mActivity;
    SDKCallback(MainActivity act) {
        mActivity = new WeakReference<>(act);
    }

    @Override
    public void onDALVADEXResult(int requestCode, int resultCode, String resultData) {
        Log.d(Constant.GAMETAG, "onDALVADEXResult: "+requestCode+", "+resultCode+", "+resultData);
        // SUCCESS_CODE is the only value treated as success.
        handleResult(requestCode, resultCode, resultData, resultCode == SdkConstants.SUCCESS_CODE);
    }


    /**
     * isOk is consulted only for the init case; request codes not listed here fall into default
     * and are dropped.
     */
    public void handleResult(int requestCode, final int resultCode, final String resultData, boolean isOk) {
        switch (requestCode) {
            case 0:// 初始化回调
                if (isOk && mActivity.get() != null) {
                    mActivity.get().setInitSuc(true);
                }
                break;
            case 1:
                callbackToGame(requestCode, resultCode, resultData);
                break;
            case SdkConstants.PAY_RESULT_CODE:
                callbackToGame(requestCode, resultCode, resultData);
                break;
            case SdkConstants.EXIT_RESULT_CODE:
                // The exit branch tests resultCode itself rather than isOk, so a direct call with
                // isOk true but a non-success code does not finish the activity.
                if (resultCode == SdkConstants.SUCCESS_CODE) {
                    if (mActivity != null && mActivity.get() != null) {
                        mActivity.get().finish();// 成功后关闭当前界面
                    }
                }
                break;
            case SdkConstants.LOGOUT_RESULT_CODE:
                callbackToGame(requestCode, resultCode, resultData);
                break;
            case 6:// 分享结果
                callbackToGame(requestCode, resultCode, resultData);
                break;
            case 32:// 其他
                callbackToGame(requestCode, resultCode, resultData);
                break;
            default:
                break;
        }
    }

    private void callbackToGame(final int requestCode, final int resultCode, final String data) {
        try {
            if (mActivity != null) {
                // The outer try only covers scheduling this Runnable; failures inside it, such as
                // JSON parse errors for code 32, are caught by the inner try on the UI thread.
                mActivity.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (requestCode) {
                                case 1:
                                    callJsFunc(Constant.FUNC_CALLBACK_LOGIN, resultCode, data);
                                    break;
                                case SdkConstants.PAY_RESULT_CODE:
                                    callJsFunc(Constant.FUNC_CALLBACK_PAY, resultCode, data);
                                    break;
                                case SdkConstants.LOGOUT_RESULT_CODE:
                                    callJsFunc(Constant.FUNC_CALLBACK_LOGOUT, resultCode, data);
                                    break;
                                case 6:
                                    callJsFunc(Constant.FUNC_CALLBACK_SHARE, resultCode, data);
                                    break;
                                case 32:
                                    // getString throws if the payload has no "action" key, which
                                    // the inner catch logs, so nothing reaches JS.
                                    JSONObject jsonObject = new JSONObject(data);
                                    String action = jsonObject.getString("action");
                                    // Only the "logout" action is forwarded, always with
                                    // resultCode 0 whatever code came in; any other action is
                                    // silently ignored.
                                    if ("logout".equals(action)){
                                        callJsFunc(Constant.FUNC_CALLBACK_LOGOUT, 0, data);
                                    }
                                    break;
                                default:break;
                            }
                        } catch (Exception e) {
                            Log.e(Constant.GAMETAG, "callbackToGame exception:" + e.toString());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e(Constant.GAMETAG, "callbackToGame exception:" + e.toString());
        }

    }

    /**
     * Static so other code can call it without an instance, but it still depends on a constructor
     * having set the shared activity reference.
     */
    public static void callJsFunc(final String methodName, final int resultCode, final String resultData) {
        try {
            Log.d(Constant.GAMETAG, "callJsFunc: "+ methodName+ ",resultCode:"+resultCode+",resultData:"+resultData);
            if (mActivity != null) {
                final WebView gameWebView = mActivity.get().getWebview();
                if (gameWebView != null) {
                    gameWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject obj = new JSONObject();
                            try {
                                // resultCode is stored before parsing, so it survives into the
                                // fallback object when resultData is not JSON.
                                obj.put("resultCode", resultCode);
                                // A JSON object string is nested as-is: code 0 with {"uid":"7"}
                                // becomes {"resultCode":0,"data":{"uid":"7"}}.
                                JSONObject json = new JSONObject(resultData);
                                obj.put("data", json);
                            } catch (Exception e) {
                                try {
                                    JSONObject js = new JSONObject();
                                    // Non-JSON text is wrapped instead: "cancel" becomes
                                    // "data":{"message":"cancel"}.
                                    js.put("message", resultData);
                                    obj.put("data", js);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                Log.e(Constant.GAMETAG, "callJsFunc Exception:" + e.toString());
                            }
                            Log.d(Constant.GAMETAG, "callbackJs:" + obj.toString());
                            // 转义后放入 JS 单引号字符串
                            String jsArg = obj.toString().replace("\\", "\\\\").replace("'", "\\'");
                            // The script calls methodName('...') with the escaped JSON text as one
                            // string argument.
                            gameWebView.loadUrl(Constant.JS_URL_PREFIX + methodName + "('" + jsArg + "')");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e(Constant.GAMETAG, "调用JS方法出现异常：" + e.toString());
        }
    }

}
