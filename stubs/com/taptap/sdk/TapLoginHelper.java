package com.taptap.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the TapTap login SDK's TapLoginHelper. No TapTap app is involved: startTapLogin
 * answers the registered callback on the main thread with onLoginCancel, unless a test signed an
 * account in with {@link #setSignedInForTest}; then it answers onLoginSuccess with that token and
 * the current token/profile are that account's until logout.
 */
public final class TapLoginHelper {
    private static TapLoginResultCallback callback;
    private static AccessToken testToken;
    private static Profile testProfile;
    private static AccessToken currentToken;
    private static Profile currentProfile;

    private TapLoginHelper() {
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    /** Test's call: the account the TapTap app signs in with (null token: back to cancelling). */
    public static synchronized void setSignedInForTest(AccessToken token, Profile profile) {
        testToken = token;
        testProfile = profile;
    }

    public static void init(Activity activity, String clientId) {
    }

    public static synchronized void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapLoginResultCallback cb;
                AccessToken token;
                synchronized (TapLoginHelper.class) {
                    cb = callback;
                    token = testToken;
                    if (token != null) {
                        currentToken = token;
                        currentProfile = testProfile;
                    }
                }
                if (cb == null) {
                    return;
                }
                if (token != null) {
                    cb.onLoginSuccess(token);
                } else {
                    cb.onLoginCancel();
                }
            }
        });
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void logout() {
        currentToken = null;
        currentProfile = null;
    }
}
