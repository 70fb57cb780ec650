package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Shanyan one-key login SDK's OneKeyLoginManager. No carrier is asked: init
 * reports 1022, getPhoneInfo and loginAuth fail with 1023 unless a test set a phone info JSON
 * ({@link #setPhoneInfoForTest}, then 1022 with it) or a token ({@link #setTokenForTest}, then 1000
 * with {"token":..}). Answers come on the main thread.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static volatile String phoneInfo;
    private static volatile String token;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Test's call: the phone info JSON getPhoneInfo answers with (null: fail again). */
    public static void setPhoneInfoForTest(String phoneInfoJson) {
        phoneInfo = phoneInfoJson;
    }

    /** Test's call: the token loginAuth answers with (null: fail again). */
    public static void setTokenForTest(String loginToken) {
        token = loginToken;
    }

    public void init(Context context, String appId, final InitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"init ok\"}");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final String info = phoneInfo;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.getPhoneInfoStatus(1022, info);
                } else {
                    listener.getPhoneInfoStatus(1023, "{\"innerCode\":1023,\"innerDesc\":\"no phone info\"}");
                }
            }
        });
    }

    public void loginAuth(final LoginAuthListener listener) {
        final String t = token;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (t != null) {
                    listener.getLoginTokenStatus(1000, tokenJson(t));
                } else {
                    listener.getLoginTokenStatus(1023, "{\"innerCode\":1023,\"innerDesc\":\"not signed in\"}");
                }
            }
        });
    }

    private static String tokenJson(String t) {
        try {
            return new JSONObject().put("token", t).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
