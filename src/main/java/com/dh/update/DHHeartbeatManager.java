/*
 * Keeps a login heartbeat running: autoStart turns the login datum into fixed appid, accountid and
 * token params, builds one Runnable and posts it on the main-loop handler. Each run posts those
 * params to DHUrl's "heartbeat" address, and the answer either reschedules the same Runnable or,
 * on an "action":"logout" body, stops it and reports code 32 to the callback. The static `beat`
 * field names the single live task, and every read or write of it goes through a synchronized
 * method. Each answer first checks isCurrent, so a reply that lands after stopHeartbeat or a newer
 * autoStart is dropped and cannot revive the old chain.
 */
package com.dh.update;

import android.app.Activity;
import android.content.Context;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.constants.SdkConstants;
import com.dh.server.DHUrl;
import com.dalvadex.login.indulge.LoginDataHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 登录心跳：登录期间每 60 秒向服务端报告一次；服务端应答 "action":"logout"（会话已结束）时停止，
 * 并回调 (32, 0, {"action":"logout"})。
 */
public class DHHeartbeatManager {
    /**
     * Counted from each answer rather than from each request, so a slow reply stretches the real
     * period beyond 60 000 ms.
     */
    static final long INTERVAL_MS = 60 * 1000;

    /** 当前心跳任务，停止后为 null */
    private static Runnable beat;

    /** 开始心跳（替换正在进行的心跳），datum 为登录数据 */
    public static synchronized void autoStart(Activity activity, String datum, final IDHSDKCallback callback) {
        // Drops any queued run of the previous task and nulls `beat`; that task's reply still in
        // flight then fails isCurrent and ends its chain.
        stopHeartbeat();
        // The closures below outlive this call; the application context keeps the activity out of
        // them.
        final Context context = activity.getApplicationContext();
        JSONObject login = DHJsonUtils.fromJson(LoginDataHelper.getInstance().decodeDatum(datum));
        // Built once, so every beat of this task resends the same values; optString turns a
        // missing key into "".
        final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("appid", "" + LoginDataHelper.getAppId(context));
        params.put("accountid", login.optString("accountid"));
        params.put("token", login.optString("token"));
        beat = new Runnable() {
            @Override
            public void run() {
                // Inside the callback `this` is the callback, so the Runnable is captured here
                // both for reposting and for the identity check.
                final Runnable self = this;
                DHHttpUtils.post(context, DHUrl.queryUrl(context, "heartbeat", null), params, new DHHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        super.onSuccess(body);
                        Log.d("heartbeat:" + body);
                        // Reference check against the live task; a stopped or replaced task's
                        // reply ends here without rescheduling.
                        if (!isCurrent(self)) {
                            return;
                        }
                        // Only an exact "logout" action ends the chain; any other body, including
                        // one without an action, reschedules.
                        if ("logout".equals(DHJsonUtils.fromJson(body).optString("action"))) {
                            // Stops before calling back, so a callback that starts a new login
                            // sees no old task still live.
                            stopHeartbeat();
                            callback.onDALVADEXResult(32, SdkConstants.SUCCESS_CODE, "{\"action\":\"logout\"}");
                        } else {
                            DHFramework.MAINLOOP_HANDLER.postDelayed(self, INTERVAL_MS);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        Log.e("heartbeat failed:" + errorNo + " " + strMsg);
                        // A failure reschedules just as a success does; network errors alone never
                        // end the heartbeat.
                        if (isCurrent(self)) {
                            DHFramework.MAINLOOP_HANDLER.postDelayed(self, INTERVAL_MS);
                        }
                    }
                });
            }
        };
        // The first request goes out a full interval after login, not at once.
        DHFramework.MAINLOOP_HANDLER.postDelayed(beat, INTERVAL_MS);
    }

    /**
     * A no-op when nothing runs. removeCallbacks only drops a queued run; a request already sent
     * still answers, and isCurrent then ignores it.
     */
    public static synchronized void stopHeartbeat() {
        if (beat != null) {
            DHFramework.MAINLOOP_HANDLER.removeCallbacks(beat);
            beat = null;
        }
    }

    private static synchronized boolean isCurrent(Runnable r) {
        return beat == r;
    }
}
