/*
 * Plays WeChat's side of login and pay as seen by the game page. Each test starts the game through
 * TestApp and calls the H5 bridge. answer() then launches WXEntryActivity or WXPayEntryActivity
 * with the extras WeChat sends, and next() reads the JavaScript callback the app makes in return.
 * Login results are checked against the account the BackendServer created. Without WeChat
 * installed, login uses a QR code dialog, which the test ends through DiffDevOAuthFactory.
 */
package com.evtalix.small.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dh.framework.manager.CacheManager;
import com.dh.platform.channel.wechat.DHPlatform2wechat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.time.Duration;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import testsupport.TestApp;

/** The WeChat channel (dh_channelName "wechat") from the game page, WeChat answering through the wxapi activities. */
@RunWith(RobolectricTestRunner.class)
public class WeChatChannelTest {
    /**
     * JavaScript functions the app calls with login and pay results.
     */
    private static final String LOGIN = "LoginCallbackFromNative";
    private static final String PAY = "PayCallbackFromNative";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void wechatChannel() throws Exception {
        // the channel a WeChat build names in its manifest; the app signed like an installed apk
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        self.applicationInfo.metaData.putString("dh_channelName", "wechat");
        self.signatures = new Signature[]{new Signature("30820122")};
    }

    /**
     * Adding a package named com.tencent.mm makes WeChat count as installed. The QR code test
     * skips this step.
     */
    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** WeChat answers through its callback activity; the app handles it after its 1500 ms loading delay. */
    private JSONObject answer(Class<? extends Activity> entry, int type, int errCode, String code, String errStr,
                              String func) throws Exception {
        // Counting first makes next() wait for a call made after this answer, not return an
        // earlier one.
        int before = calls(func);
        Intent intent = new Intent(app, entry).putExtra(ConstantsAPI.EXTRA_COMMAND_TYPE, type)
                .putExtra(ConstantsAPI.EXTRA_ERR_CODE, errCode).putExtra(ConstantsAPI.EXTRA_AUTH_CODE, code)
                .putExtra(ConstantsAPI.EXTRA_ERR_STR, errStr);
        // The callback activity must finish as soon as it has passed the answer on.
        assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
        // 1600 ms covers the 1500 ms delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return next(func, before);
    }

    private static int calls(String func) {
        // Counts recorded JavaScript URLs of the form javascript:func(.
        return (int) TestApp.jsCalls().stream().filter(c -> c.startsWith("javascript:" + func + "(")).count();
    }

    /** The game's next call of func after the first `before` ones: {"resultCode":..,"data":{..}}. */
    private static JSONObject next(String func, int before) throws Exception {
        // Waits until the count passes before, then reads the most recent call of func.
        TestApp.await(() -> calls(func) > before);
        String c = TestApp.lastJsCall(func);
        // Takes the text between (' and ') and undoes the escaping of quotes and backslashes. For
        // example, javascript:f('{"a":"it\'s"}') gives {"a":"it's"}.
        return new JSONObject(c.substring(c.indexOf("('") + 2, c.lastIndexOf("')"))
                .replace("\\'", "'").replace("\\\\", "\\"));
    }

    /** The account the stand-in server made for this WeChat code logged in, on channel wechat_channelId. */
    private static void assertServerAccount(JSONObject result, String code) throws Exception {
        assertEquals(0, result.getInt("resultCode"));
        JSONObject data = result.getJSONObject("data");
        // bindChannel is a JSON array held as a string. Its first entry must be channel 3001, with
        // the WeChat code as openid.
        JSONObject bound = new JSONArray(data.getString("bindChannel")).getJSONObject(0);
        assertEquals(3001, bound.getInt("channelid"));
        assertEquals(code, bound.getString("openid"));
        BackendServer server = TestApp.backend();
        // server.datum gives the stored account as Base64 text. Decoded, it is a JSON object whose
        // token must equal the token the game received.
        JSONObject account = new JSONObject(new String(Base64.getDecoder().decode(server.datum(data.getString("accountid"))), "UTF-8"));
        assertEquals(account.getString("token"), data.getString("token"));
    }

    @Test
    public void installedWeChatLoginLogsInWithTheCodeWeChatAnswers() throws Exception {
        installWeChat();
        TestApp.startGame();
        TestApp.h5().login();

        JSONObject result = answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK,
                "wxcode1", null, LOGIN);
        assertServerAccount(result, "wxcode1");
    }

    @Test
    public void cancelledOrDeniedAuthFailsTheLogin() throws Exception {
        installWeChat();
        TestApp.startGame();
        TestApp.h5().login();
        JSONObject r = answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH,
                BaseResp.ErrCode.ERR_USER_CANCEL, null, null, LOGIN);
        // A cancel and a denial both give resultCode 1 and differ only in the message.
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("user cancel", r.getJSONObject("data").getString("message"));

        TestApp.h5().login();
        r = answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDAUTH,
                BaseResp.ErrCode.ERR_AUTH_DENIED, null, null, LOGIN);
        assertEquals(1, r.getInt("resultCode"));
        assertEquals("auth denied", r.getJSONObject("data").getString("message"));
    }

    @Test
    public void withoutWeChatAScannedQrCodeLogsInAndACancelledOneIsAskedAnew() throws Exception {
        TestApp.startGame();
        BackendServer server = TestApp.backend();
        // With an empty dh_appId the first login answers resultCode 1. The id is put back
        // afterwards.
        CacheManager.put("dh_appId", ""); // the server refuses a QR code without an app id
        TestApp.h5().login();
        assertEquals(1, next(LOGIN, 0).getInt("resultCode"));
        CacheManager.put("dh_appId", "1001");

        int requests = server.requests().size();
        TestApp.h5().login();
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof DHPlatform2wechat.QrCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // Opening the QR dialog goes with a POST to AjaxQuickLoginSDK.ashx, the first request
        // after the count taken above.
        assertEquals("POST /Native/AjaxQuickLoginSDK.ashx", server.requests().get(requests));

        int loginCalls = calls(LOGIN);
        // finishForTest ends the pending QR authorisation with the given code, as WeChat does
        // after a scan.
        DiffDevOAuthFactory.getDiffDevOAuth().finishForTest(OAuthErrCode.WechatAuth_Err_Cancel, null);
        assertEquals(1, next(LOGIN, loginCalls).getInt("resultCode"));
        // A cancelled scan fails the login and closes its dialog. The next login opens a new
        // dialog and makes the same request again.
        assertTrue(!qr.isShowing());

        requests = server.requests().size();
        TestApp.h5().login();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != qr);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("POST /Native/AjaxQuickLoginSDK.ashx", server.requests().get(requests));

        loginCalls = calls(LOGIN);
        // A successful scan passes qrcode1 on as the WeChat code, so the account is bound with
        // that openid.
        DiffDevOAuthFactory.getDiffDevOAuth().finishForTest(OAuthErrCode.WechatAuth_Err_OK, "qrcode1");
        assertServerAccount(next(LOGIN, loginCalls), "qrcode1");
    }

    @Test
    public void payOrderGoesToWeChatAndItsAnswersToTheGame() throws Exception {
        installWeChat();
        TestApp.startGame();
        JSONObject order = new JSONObject().put("appid", "wxorder0002").put("partnerid", "1900000109")
                .put("prepayid", "wx201410272009395522657a690389285100").put("package", "Sign=WXPay")
                .put("noncestr", "n0nce").put("timestamp", "1700000000").put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        TestApp.h5().pay(new JSONObject().put("sdk_memo", order.toString()).toString());

        int pay = ConstantsAPI.COMMAND_PAY_BY_WX;
        // Pay resultCodes are 0 for ERR_OK, 2 for a user cancel and 1 for other errors. An error
        // also passes WeChat's errStr on as the message.
        assertEquals(0, answer(WXPayEntryActivity.class, pay, BaseResp.ErrCode.ERR_OK, null, null, PAY).getInt("resultCode"));
        assertEquals(2, answer(WXPayEntryActivity.class, pay, BaseResp.ErrCode.ERR_USER_CANCEL, null, null, PAY).getInt("resultCode"));
        JSONObject failed = answer(WXPayEntryActivity.class, pay, BaseResp.ErrCode.ERR_COMM, null, "bank refused", PAY);
        assertEquals(1, failed.getInt("resultCode"));
        assertEquals("bank refused", failed.getJSONObject("data").getString("message"));
    }
}
