/*
 * Exposes native SDK actions to the game page running in the WebView. Each public annotated method
 * is reachable from page script; it logs the call, resolves the activity from a weak reference and
 * posts the work to the UI thread. Login, logout, pay and exit go to the platform with the shared
 * callback. Policy and info pages go through a generic SDK exec request. Device-id queries get
 * their answer back through a named JavaScript function.
 */
package com.evtalix.small;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dh.DALVADEXHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHPluginParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class H5JS {
    /**
     * This is weak because the WebView holds the bridge. Once the activity is collected, every
     * bridge call below is dropped silently, with no reply to the page.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * This is passed unchanged to the platform's login, logout, pay and exit calls, so their
     * results arrive here rather than in the page.
     */
    private IDHSDKCallback callback = null;

    H5JS(Activity act, IDHSDKCallback callback) {
        activityRef = new WeakReference<Activity>(act);
        this.callback = callback;
    }

    /**
     * Bridge calls arrive on a thread other than the UI thread, so each method defers the SDK work
     * with runOnUiThread and captures the activity it resolved first.
     */
    @JavascriptInterface
    public void login() {
        Log.d(Constant.GAMETAG, "JS call login");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DALVADEXHelper.getInstance().getPlatform().login(act, callback);
                }
            });
        }

    }

    @JavascriptInterface
    public void logout() {
        Log.d(Constant.GAMETAG, "JS call logout");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DALVADEXHelper.getInstance().getPlatform().logout(act, callback);
                }
            });
        }
    }

    @JavascriptInterface
    public void pay(final String payInfo) {
        Log.d(Constant.GAMETAG, "JS call pay:" + payInfo);
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DALVADEXHelper.getInstance().getPlatform().pay(act, payInfo, callback);
                }
            });
        }
    }

    @JavascriptInterface
    public void uploadGameRoleInfo(final String userInfo) {
        Log.d(Constant.GAMETAG, "JS call uploadGameRoleInfo:" + userInfo);
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The string must parse as a JSON object holding a string "type". On any
                    // failure only an error is logged and nothing reaches the platform. For
                    // example, {"type":"levelUp","name":"a"} sends type levelUp together with the
                    // whole original string.
                    try {
                        JSONObject obj = new JSONObject(userInfo);
                        String type = obj.getString("type");
                        DALVADEXHelper.getInstance().getPlatform().setGameUserInfo(act, type, userInfo);
                    } catch (Exception e) {
                        Log.e(Constant.GAMETAG, "uploadGameRoleInfo exception:" + userInfo);
                    }

                }
            });
        }
    }


    @JavascriptInterface
    public void extend(final String info) {
        Log.d(Constant.GAMETAG, "JS call extend:" + info);
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects {"key":..., "callbackFunc":...}, and a missing field goes to the
                    // catch. For key getDeviceId, the cached dev_id is sent to the JavaScript
                    // function named in callbackFunc with code 0. Any other key produces no reply
                    // to the page.
                    try {
                        JSONObject obj = new JSONObject(info);
                        String key = obj.getString("key");
                        String callfunc = obj.getString("callbackFunc");
                        if (Constant.FUNC_GETDEVICE_ID.equals(key)) {
                            String devId = CacheManager.getString("dev_id");
                            SDKCallback.callJsFunc(callfunc, 0, devId);
                        } else if (Constant.FUNC_OPEN_USER_HTML.equals(key)) {

                        }
                    } catch (Exception e) {
                        Log.e(Constant.GAMETAG, "extend exception:" + info);
                    }


                }
            });
        }
    }

    @JavascriptInterface
    public void openUserHtml() {
        Log.d(Constant.GAMETAG, "JS call openUserHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPolicyDialog(Constant.KEY_OPEN_USER_HTML);
                }
            });
        }
    }

    @JavascriptInterface
    public void openPrivateHtml() {
        Log.d(Constant.GAMETAG, "JS call openPrivateHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPolicyDialog(Constant.KEY_OPEN_PRIVATE_HTML);
                }
            });
        }
    }

    @JavascriptInterface
    public void openChildHtml() {
        Log.d(Constant.GAMETAG, "JS call openChildHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPolicyDialog(Constant.KEY_OPEN_CHILD_URL);
                }
            });
        }
    }


    @JavascriptInterface
    public void openThirdSDKHtml() {
        Log.d(Constant.GAMETAG, "JS call openThirdSDKHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPolicyDialog(Constant.KEY_OPEN_THIRD_SDK_URL);
                }
            });
        }
    }




    /**
     * Unlike the parameterless policy methods, this takes a JSON string from the page and passes
     * it through untouched as the jsonstring parameter.
     */
    @JavascriptInterface
    public void openPersonalInfoHtml(final String json) {
        Log.d(Constant.GAMETAG, "JS call openPersonalInfoHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWebviewByKey(Constant.KEY_OPEN_PERSONAL_INFO_URL, json);
                }
            });
        }
    }


    @JavascriptInterface
    public void openCollectInfoHtml(final String json) {
        Log.d(Constant.GAMETAG, "JS call openCollectInfoHtml");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWebviewByKey(Constant.KEY_OPEN_COLLECT_INFO_URL, json);
                }
            });
        }
    }

    @JavascriptInterface
    public void showFaqs(final String json) {
        Log.d(Constant.GAMETAG, "JS call showFaqs");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The page's JSON is converted to a map and handed straight to the FAQ module
                    // on the UI thread.
                    HashMap<String,Object> map = (HashMap<String,Object>)CommonUtils.parseJSONToObjectMap(json);
                    DALVADEXHelper.getInstance().getFaq().showFaqs(act,map);
                }
            });
        }
    }

    /**
     * Builds a DHPluginParam request for the tools plugin with event showPolicyDialogByKey and the
     * given key, then runs it through exec. The callback is empty, so the outcome is ignored. It
     * is reached only from UI-thread runnables.
     */
    private void showPolicyDialog(String key){
        String params = DHPluginParam.Builder()
                .put("plugin_type", "tools")
                .put("unionsdk_type", "platform")
                .put("event_type", "showPolicyDialogByKey")
                .put("event_key", key)
                .toString();
        DALVADEXHelper.getInstance().exec(activityRef.get(), params,
                new IDHSDKCallback() {
                    @Override
                    public void onDALVADEXResult(int i, int i1, String s) {

                    }
                });
    }

    /**
     * This is the same request as showPolicyDialog with event showWebviewByKey. The caller's JSON
     * is added as jsonstring without being parsed here.
     */
    private void showWebviewByKey(String key,String jsonParam){
        String params = DHPluginParam.Builder()
                .put("plugin_type", "tools")
                .put("unionsdk_type", "platform")
                .put("event_type", "showWebviewByKey")
                .put("event_key", key)
                .put("jsonstring",jsonParam)
                .toString();
        DALVADEXHelper.getInstance().exec(activityRef.get(), params,
                new IDHSDKCallback() {
                    @Override
                    public void onDALVADEXResult(int i, int i1, String s) {

                    }
                });
    }

    /**
     * Exit goes to the platform with the shared callback, the same as login and logout.
     */
    @JavascriptInterface
    public void exit() {
        Log.d(Constant.GAMETAG, "JS call exit");
        final Activity act = activityRef.get();
        if (null != act) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DALVADEXHelper.getInstance().getPlatform().exit(act, callback);
                }
            });
        }
    }

}
