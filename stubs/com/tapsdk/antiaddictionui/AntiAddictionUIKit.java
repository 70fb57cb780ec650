package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

import java.util.HashMap;

/**
 * Stand-in for the TapTap anti-addiction SDK's AntiAddictionUIKit. No real-name check is shown:
 * startup answers the init callback with 500 (the player may enter) on the main thread.
 */
public final class AntiAddictionUIKit {
    private static AntiAddictionUICallback callback;

    private AntiAddictionUIKit() {
    }

    public static synchronized void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                                         AntiAddictionUICallback cb) {
        callback = cb;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
        final AntiAddictionUICallback cb;
        synchronized (AntiAddictionUIKit.class) {
            cb = callback;
        }
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AntiAddictionKit.setAgeLimit(18);
                cb.onCallback(500, new HashMap<String, Object>());
            }
        });
    }

    public static void enterGame() {
    }
}
