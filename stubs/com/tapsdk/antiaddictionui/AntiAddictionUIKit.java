package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionUIKit. No real-name window is shown:
 * startup answers the init callback on the main thread with 9002 (the real-name window was closed),
 * unless a test set another code and age limit with {@link #setResultForTest}.
 */
public final class AntiAddictionUIKit {
    private static AntiAddictionUICallback callback;
    private static int resultCode = 9002;
    private static int ageLimit = -1;

    private AntiAddictionUIKit() {
    }

    public static synchronized void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                                         AntiAddictionUICallback cb) {
        callback = cb;
    }

    /** Test's call: the code (e.g. 500, the player may enter) and age limit startup answers with. */
    public static synchronized void setResultForTest(int code, int age) {
        resultCode = code;
        ageLimit = age;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
        final AntiAddictionUICallback cb;
        final int code;
        final int age;
        synchronized (AntiAddictionUIKit.class) {
            cb = callback;
            code = resultCode;
            age = ageLimit;
        }
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AntiAddictionKit.setAgeLimit(age);
                cb.onCallback(code, new HashMap<String, Object>());
            }
        });
    }

    public static void enterGame() {
    }
}
