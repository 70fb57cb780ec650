/*
 * Exposes methods to page JavaScript through @JavascriptInterface, backed by the stored Context.
 * The user methods read, save and delete UserInfo records through DatabaseManager and return Gson
 * JSON or a boolean. Other methods report the SDK version, the display density, or whether a
 * particular app is installed. The static isFastClick helpers share a single last-click time and
 * view id across all callers.
 */
package com.dalvadex.common.clickable;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dalvadex.DHSDKAPI;
import com.dalvadex.login.channel.wechat.WechatApi;
import com.dalvadex.login.common.db.DatabaseManager;
import com.dalvadex.login.common.db.entities.UserInfo;
import com.google.gson.Gson;

import java.util.List;

@SuppressWarnings("ALL")
public class JsBridge {

    /**
     * Both isFastClick variants share these fields, so a click recorded by one variant affects the
     * other.
     */
    private static long lastClickTime = 0;
    private static int lastViewId = 0;

    private Context context;

    private static boolean isFastClick(View v, long millisecond) {
        int viewId = v.getId();

        long time = System.currentTimeMillis();
        boolean fastClick = false;
        if (Math.abs(time - lastClickTime) < 1500 && viewId == lastViewId) {
            fastClick = true;
        } else {
            lastClickTime = time;
            lastViewId = viewId;
        }
        return fastClick;
    }

    /**
     * 防止快速点击
     * @param v 点击的view控件
     */
    public static boolean isFastClick(View v) {
        int viewId = v.getId();

        long time = System.currentTimeMillis();
        boolean fastClick = false;
        // A click counts as fast when it is on the same view id within 1500 ms of the last
        // recorded click. Fast clicks do not move the timer, so on one view, clicks at T, T+1200
        // and T+1600 give false, true and false. Math.abs also treats a clock that goes backwards
        // as elapsed time.
        if (Math.abs(time - lastClickTime) < 1500 && viewId == lastViewId) {
            fastClick = true;
        } else {

            lastClickTime = time;
            lastViewId = viewId;
        }
        return fastClick;
    }

    /**
     * This constructor leaves context null, and only findUserById checks for that before using it.
     */
    public JsBridge() {

    }

    /**
     * JSBridge，实现html与android交互。
     */
    public JsBridge(Context context) {
        this.context = context;
    }


    @JavascriptInterface
    public String getLoginConfig() {
        return null;
    }

    @JavascriptInterface
    public String getUniqueValue() {
        return null;
    }

    @JavascriptInterface
    public String getSDKVersion() {
        return DHSDKAPI.VER;
    }

    @JavascriptInterface
    public void closeWebView() {

    }

    @JavascriptInterface
    public void getPlayerSession(int playerId) {

    }

    @JavascriptInterface
    public void getOnLinePlayer() {

    }

    @JavascriptInterface
    public String findUser() {
        // A null list yields "", while an empty list serialises to "[]".
        List<UserInfo> list = DatabaseManager.getInstance().findAllUsers(context);
        String result = "";
        if (list != null) {
            Gson gson = new Gson();
            result = gson.toJson(list);
        }
        Log.d("findUser:" + result);
        return result;
    }

    @JavascriptInterface
    public String findUserById(String uid) {
        DatabaseManager manager = DatabaseManager.getInstance();
        UserInfo info = null;
        if (context != null) {
            info = manager.getDb(context).findById(uid, UserInfo.class);
        } else {
            Log.e("Context is null");
        }
        // An unknown uid and a missing context both give an empty string rather than "null".
        String result = "";
        if (info != null) {
            Gson gson = new Gson();
            result = gson.toJson(info);
        }
        Log.d("findUserById:" + uid + " , result:" + result);
        return result;
    }

    @JavascriptInterface
    public boolean addUser(String uid, String uname, String token) {
        Log.d("uid:" + uid + ", uname:" + uname);
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUname(uname);
        userInfo.setToken(token);
        // The record's time is set to the current epoch milliseconds, and the four-argument
        // overload below also stores the extra userinfo string.
        userInfo.setTime(System.currentTimeMillis());
        return DatabaseManager.getInstance().saveUser(context, userInfo);
    }


    @JavascriptInterface
    public boolean addUser(String uid, String uname, String token,String userinfo) {
        Log.d("uid:" + uid + ", uname:" + uname);
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUname(uname);
        userInfo.setToken(token);
        userInfo.setTime(System.currentTimeMillis());
        userInfo.setUserinfo(userinfo);
        return DatabaseManager.getInstance().saveUser(context, userInfo);
    }

    @JavascriptInterface
    public boolean saveUser(String user) {
        // The argument is parsed from JSON into a UserInfo and saved as it is, with no timestamp
        // added, unlike addUser.
        UserInfo userInfo = DHJsonUtils.fromJson(user, UserInfo.class);
        Log.d(userInfo.toString());
        return DatabaseManager.getInstance().saveUser(context, userInfo);
    }

    @JavascriptInterface
    public void deleteUser(String uid) {
        DatabaseManager.getInstance().deleteUser(context, uid);
    }

    @JavascriptInterface
    public void deleteAllUser() {
        DatabaseManager.getInstance().deleteAllUsers(context);
    }

    @JavascriptInterface
    public String getAppInfoByPackageName(String packageName) {
        // Only this one package name is recognised: it yields "true" when the install check passes
        // and "" otherwise, and every other name yields "".
        if ("com.tencent.mm".equals(packageName)) {
            return checkWeiXinEnvironment() ? "true" : "";
        }
        return "";
    }

    @JavascriptInterface
    public boolean checkWeiXinEnvironment() {
        Log.d("checkWeiXinEnvironment");
        // Asks the WXAPI object from WechatApi.getInstance() whether its app is installed.
        return WechatApi.getInstance().getWXAPI().isWXAppInstalled();
    }

    @JavascriptInterface
    public boolean isLoginOut() {
        return false;
    }

    @JavascriptInterface
    public float getDensity() {
        // density is the scale from dp to pixels, so 3.0 means 1 dp is drawn as 3 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    @JavascriptInterface
    public String exec(String jsonString, String callbackID) {
        return "";
    }
}
