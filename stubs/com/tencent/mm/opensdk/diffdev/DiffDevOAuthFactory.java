/*
 * Hands out one shared IDiffDevOAuth that ignores the app id, scope, nonce, timestamp and
 * signature and asks no WeChat server.
 */
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat OpenSDK's DiffDevOAuthFactory: one IDiffDevOAuth whose QR image is a
 * plain generated PNG (no WeChat server is asked) and whose scan result is the test's call.
 */
public final class DiffDevOAuthFactory {
    private static final IDiffDevOAuth INSTANCE = new StandInOAuth();

    private DiffDevOAuthFactory() {
    }

    public static IDiffDevOAuth getDiffDevOAuth() {
        return INSTANCE;
    }

    private static final class StandInOAuth implements IDiffDevOAuth {
        private OAuthListener listener;

        @Override
        public boolean auth(String appId, String scope, String noncestr, String timestamp, String signature,
                            final OAuthListener listener) {
            this.listener = listener;
            Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            qr.eraseColor(0xFF1AAD19);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
            qr.recycle();
            final byte[] png = out.toByteArray();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The path is empty because no image file is saved.
                    listener.onAuthGotQrcode("", png);
                }
            });
            return true;
        }

        @Override
        public void finishForTest(OAuthErrCode errCode, String authCode) {
            if (listener != null) {
                listener.onAuthFinish(errCode, authCode);
            }
        }
    }
}
