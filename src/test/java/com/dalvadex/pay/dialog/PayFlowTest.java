/*
 * Drives the game page's pay(ORDER) end to end. pay() waits for a new PayWebDialog, and page()
 * makes its WebView navigate to the cached "webview_pay_callback" address with a mod=… query.
 * Outcomes are read from the PayCallbackFromNative call the game receives (parsed by gameResult),
 * from toasts and from the URLs TestApp records. The cases are the order page parameters,
 * callbackgame and payfail, the back-press notice, pay switched off in the manifest, Alipay,
 * WeChat through WXPayEntryActivity, and the tenpay callback.
 */
package com.dalvadex.pay.dialog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.dalvadex.pay.web.PayWebDialog;
import com.dh.framework.manager.CacheManager;
import com.evtalix.small.MainActivity;
import com.evtalix.small.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import java.net.URLDecoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.RecordingWebView;
import testsupport.TestApp;

/** The game page's pay(json) through DialogPay, the page played on the pay dialog's WebView. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * The order page URL must carry areaid=3, userid=100001, roleid=r1, price=6, proid=p6 and
     * proname=gems from these fields.
     */
    static final String ORDER = "{\"areaId\":3,\"uid\":\"100001\",\"roleId\":\"r1\",\"price\":6,\"proId\":\"p6\","
            + "\"proName\":\"gems\",\"memo\":\"m1\",\"currency\":\"CNY\",\"region\":\"cn\",\"remark\":\"x\"}";

    static PayWebDialog pay() {
        // The previous pay's dialog stays the latest in ShadowDialog, so the wait is for a
        // different dialog that is also showing.
        Dialog before = ShadowDialog.getLatestDialog();
        TestApp.h5().pay(ORDER);
        TestApp.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (PayWebDialog) ShadowDialog.getLatestDialog();
    }

    static boolean page(PayWebDialog d, String query) {
        // Builds "<callback address>?<query>", for example "…?mod=payfail&jsonData=<base64>".
        return TestApp.navigate(TestApp.webViewOf(d), CacheManager.getString("webview_pay_callback") + "?" + query);
    }

    static String b64(String s) {
        // NO_WRAP keeps the Base64 on one line so it can sit in a query. It is not URL-encoded, so
        // '+', '/' and '=' pass through raw.
        return Base64.encodeToString(s.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** The next PayCallbackFromNative the game receives. */
    static JSONObject gameResult() throws Exception {
        TestApp.await(() -> TestApp.lastJsCall("PayCallbackFromNative") != null);
        String c = TestApp.lastJsCall("PayCallbackFromNative");
        // Empties the recorded loads once a result is read; the WeChat test relies on this when it
        // asserts that no PayCallbackFromNative has come yet.
        RecordingWebView.LOADED.clear();
        // The call has the form PayCallbackFromNative('<json>'). The JSON between "('" and the
        // last "')" is cut out, and its escaped quotes and backslashes are undone before parsing.
        return new JSONObject(c.substring(c.indexOf("('") + 2, c.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\"));
    }

    /**
     * Depth-first search of the view tree for a Button with exactly this text; returns the first
     * match, or null.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void orderPageThenCallbackGameAndPayFail() throws Exception {
        TestApp.startGame();
        PayWebDialog d = pay();
        String order = TestApp.urls().stream().filter(u -> u.contains("/sdk/order_pay.aspx?")).findFirst().get();
        for (String f : new String[] {"appid=1001", "areaid=3", "userid=100001", "roleid=r1", "price=6", "proid=p6", "proname=gems"}) {
            assertTrue(order + " has " + f, order.contains(f));
        }
        // mod=callbackgame reports resultCode 0 with the orderid from jsonData and closes the
        // dialog; mod=payfail below reports 1 in the same way.
        assertTrue(page(d, "mod=callbackgame&jsonData=" + b64("{\"orderid\":\"o1\",\"amount\":6}")));
        JSONObject r = gameResult();
        assertEquals(0, r.getInt("resultCode"));
        assertEquals("o1", r.getJSONObject("data").getString("orderid"));
        assertFalse(d.isShowing());

        d = pay();
        page(d, "mod=payfail&jsonData=" + b64("{\"orderid\":\"o2\"}"));
        r = gameResult();
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("o2", r.getJSONObject("data").getString("orderid"));
        assertFalse(d.isShowing());
    }

    @Test
    public void backBeforePayingAsksThenContinueOrGiveUp() throws Exception {
        TestApp.startGame();
        PayWebDialog d = pay();
        // With back history present, the back press opens a separate notice instead of closing.
        // "继续支付" keeps the pay dialog, while "放弃订单" closes both and reports resultCode 1 with
        // "give up order".
        shadowOf(TestApp.webViewOf(d)).setCanGoBack(true); // the user has moved in the pay pages
        d.onBackPressed();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(d, notice);
        assertTrue(notice.isShowing());
        button(notice.getWindow().getDecorView(), "继续支付").performClick();
        assertFalse(notice.isShowing());
        assertTrue(d.isShowing());

        d.onBackPressed();
        notice = ShadowDialog.getLatestDialog();
        button(notice.getWindow().getDecorView(), "放弃订单").performClick();
        JSONObject r = gameResult();
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("give up order", r.getJSONObject("data").getString("message"));
        assertFalse(notice.isShowing());
        assertFalse(d.isShowing());
    }

    @Test
    public void payClosedInManifest() throws Exception {
        MainActivity game = TestApp.startGame();
        // Setting the openPay meta-data to false makes pay report resultCode 1 with "充值系统已关闭" and
        // show no pay dialog.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putBoolean("openPay", false);
        TestApp.h5().pay(ORDER);
        JSONObject r = gameResult();
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("充值系统已关闭", r.getJSONObject("data").getString("message"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof PayWebDialog));
    }

    @Test
    public void alipayUnpaidToastsPaidLoadsCallbackPage() throws Exception {
        TestApp.startGame();
        PayWebDialog d = pay();
        // mod=alipay carries the Base64 order string in val. With no PayTask result set, the
        // result is a "支付失败" toast and no alipay_callback request.
        assertTrue(page(d, "mod=alipay&val=" + b64("partner=\"p\"&out_trade_no=\"o3\"")));
        TestApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestApp.urls().stream().anyMatch(u -> u.contains("alipay_callback")));

        // With status 9000 set, a POST goes to alipay_callback.aspx. Its resultCode field is the
        // URL-encoded Base64 of "resultStatus={9000};result={…}"; the +11 skips the 11 characters
        // of "resultCode=". The dialog stays open.
        PayTask.setNextResult("9000", "trade o3 paid");
        page(d, "mod=alipay&val=" + b64("partner=\"p\"&out_trade_no=\"o3\""));
        TestApp.await(() -> TestApp.urls().stream().anyMatch(u -> u.startsWith("POST ") && u.contains("/sdk/alipay_callback.aspx")));
        String post = TestApp.urls().stream().filter(u -> u.contains("alipay_callback")).findFirst().get();
        String sent = URLDecoder.decode(post.substring(post.indexOf("resultCode=") + 11), "UTF-8");
        assertTrue(new String(Base64.decode(sent, Base64.DEFAULT), UTF_8).startsWith("resultStatus={9000};result={trade o3 paid}"));
        assertTrue(d.isShowing());
    }

    @Test
    public void wechatPayThroughWXPayEntryActivity() throws Exception {
        MainActivity game = TestApp.startGame();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers the WeChat package as installed so the pay path goes through WeChat.
        shadowOf(game.getPackageManager()).installPackage(wx);
        // an installed app is signed (DHPlatform2wechat logs the certificate's MD5)
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        PayWebDialog d = pay();
        String val = b64("{\"appid\":\"wxstandin0001\",\"partnerid\":\"1900\",\"prepayid\":\"wx77\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1700000000\",\"sign\":\"s\"}");
        assertTrue(page(d, "mod=weixinpay&jsonData=" + b64("{\"orderid\":\"o4\"}") + "&val=" + val));

        // errCode -1 gives a "支付失败" toast. errCode 0 loads apipayaction.aspx?back=1 but sends no
        // game callback until the back press, which then reports 0 with orderid o4 and closes the
        // dialog.
        wechatAnswers(-1);
        TestApp.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        wechatAnswers(0);
        TestApp.await(() -> TestApp.urls().stream().anyMatch(u -> u.contains("/sdk/apipayaction.aspx?back=1")));
        assertNull(TestApp.lastJsCall("PayCallbackFromNative"));
        d.onBackPressed();
        JSONObject r = gameResult();
        assertEquals(0, r.getInt("resultCode"));
        assertEquals("o4", r.getJSONObject("data").getString("orderid"));
        assertFalse(d.isShowing());
    }

    static void wechatAnswers(int errCode) {
        // Builds the answer intent WeChat would send: the pay command type, the error code and an
        // error string. Starting WXPayEntryActivity with it routes the answer through onCreate to
        // DHPlatform2wechat.
        Intent answer = new Intent().putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(ConstantsAPI.EXTRA_ERR_CODE, errCode).putExtra(ConstantsAPI.EXTRA_ERR_STR, "err" + errCode);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Advances the main looper 1.6 s so that delayed posts from handling the answer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void tenpayCallback() throws Exception {
        TestApp.startGame();
        // rewrite maps the fixed address onto the running backend's. pay_result=0 reports 0;
        // pay_result=1 reports 1 with "tenpay failed, result:1" and closes the dialog.
        String tenpay = TestApp.backend().rewrite("http://127.0.0.1:8086/sdk/tenpay_callback.aspx?attach=attach&pay_result=");
        PayWebDialog d = pay();
        assertTrue(TestApp.navigate(TestApp.webViewOf(d), tenpay + "0"));
        assertEquals(0, gameResult().getInt("resultCode"));

        d = pay();
        TestApp.navigate(TestApp.webViewOf(d), tenpay + "1");
        JSONObject r = gameResult();
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("tenpay failed, result:1", r.getJSONObject("data").getString("message"));
        assertFalse(d.isShowing());
    }
}
