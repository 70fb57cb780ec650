/*
 * Runs DHHttpUtils.post and get against the local backend and against a port with nothing
 * listening, recording each outcome in Result. Result is a DHHttpCallBack that stores the body or
 * the error number and notes whether the callback ran on the main looper. Tests poll its done flag
 * with TestApp.await. The checks cover the error number for an unreachable host, the loading
 * dialog shown around a request, and retries on a non-2xx status.
 */
package com.dh.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.server.DHUrl;

import java.net.ServerSocket;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class DHHttpUtilsTest {

    static class Result extends DHHttpCallBack<String> {
        volatile String body;
        volatile int errorNo;
        volatile boolean done, onMain;

        /**
         * This constructor shows a loading dialog, as contextFormShowsThenDismissesLoadingDialog
         * asserts.
         */
        Result(Activity a) { super(a); }

        /**
         * With loading false, no dialog is shown, so the tests see only the request's outcome.
         */
        Result(Activity a, boolean loading) { super(a, loading, false); }

        @Override
        public void onSuccess(String s) {
            // super runs first so the base class finishes its own handling before the result is
            // recorded.
            super.onSuccess(s);
            body = s;
            finish();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String msg) {
            super.onFailure(t, errorNo, msg);
            this.errorNo = errorNo;
            finish();
        }

        /**
         * done is written last; because it is volatile, a reader that sees it true also sees body,
         * errorNo and onMain.
         */
        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void deadPortReachesOnFailure() throws Exception {
        // The port is freed by closing its socket, so the POST finds nothing listening.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        Result r = new Result(activity(), false);
        DHHttpUtils.post(activity(), "http://127.0.0.1:" + port + "/x", new ConcurrentHashMap<String, String>(), r);
        TestApp.await(() -> r.done);
        assertTrue(r.onMain);
        // A connection failure reports errorNo -1, delivered on the main thread.
        assertEquals(-1, r.errorNo);
    }

    @Test
    public void contextFormShowsThenDismissesLoadingDialog() {
        BackendServer backend = TestApp.backend();
        Activity a = activity();
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("action", "authgotqrcode");
        params.put("appid", "1001");
        Result r = new Result(a);
        // queryUrl resolves the configured login host, so the request reaches the backend.
        DHHttpUtils.post(a, DHUrl.queryUrl(a, "login", null) + "/Native/AjaxQuickLoginSDK.ashx", params, r);
        // The dialog is already showing right after post returns, before any response arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DHLoadingDialog);
        assertTrue(loading.isShowing());
        TestApp.await(() -> r.done);
        assertTrue(r.onMain);
        assertNotNull(r.body);
        assertFalse(loading.isShowing());
        assertTrue(backend.requests().contains("POST /Native/AjaxQuickLoginSDK.ashx"));
    }

    @Test
    public void non2xxRetriesThenReachesOnFailure() {
        BackendServer backend = TestApp.backend();
        String base = DHUrl.queryUrl(activity(), "configHost", null);
        Result r = new Result(activity(), false);
        // With 3 as the retry argument, one first try plus 3 retries gives the 4 requests counted
        // below, and the final 404 status becomes errorNo.
        DHHttpUtils.get(activity(), base + "/no/such/page", null, r, 3, 0);
        TestApp.await(() -> r.done);
        assertEquals(404, r.errorNo);
        assertEquals(4, backend.requests().stream().filter(s -> s.equals("GET /no/such/page")).count());
    }
}
