/*
 * Tests the login SDK against a local BackendServer. Each test starts the game. login() creates an
 * account, optionally sets its indulge data, calls the page's login() and navigates the login
 * WebView to a URL holding the account's datum. Results are read from the JS callbacks the page
 * receives (LoginCallbackFromNative, LogoutCallbackFromNative), from dialog fragments found by
 * tag, from toasts, from CacheManager values and from the requests the backend logged. The cases
 * are cancel, the guest, real-name and health-tips dialogs, the heartbeat, the saved-account
 * bridge, account linking, and the Shanyan and TapTap channels.
 */
package com.dalvadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestApp.await;
import static testsupport.TestApp.lastJsCall;
import static testsupport.TestApp.navigate;
import static testsupport.TestApp.webViewOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalvadex.common.clickable.JsBridge;
import com.dalvadex.login.channel.shanyan.ShanyanApi;
import com.dalvadex.login.channel.taptap.TapApi;
import com.dalvadex.login.common.listener.LinkListener;
import com.dalvadex.login.common.listener.LoginListener;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.pay.web.PayWebDialog;
import com.dh.framework.manager.CacheManager;
import com.dh.platform.DHPlatform;
import com.dh.platform.channel.dianhunv2.DHPlatform2dianhunv2;
import com.evtalix.small.MainActivity;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import testsupport.RecordingWebView;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    private MainActivity game;
    private BackendServer be;

    @Before
    public void setUp() {
        game = TestApp.startGame();
        be = TestApp.backend();
    }

    /** An account with the given indulge (null: none), logged in on the page opened by the game's login(). */
    private String login(String name, boolean guest, String indulge) throws Exception {
        // createAccount answers with the account JSON, which holds accountid and token; a repeat
        // call for the same name gives a new token.
        String id = be.createAccount(name, guest).optString("accountid");
        if (indulge != null) {
            be.setIndulge(id, new JSONObject(indulge));
        }
        TestApp.h5().login();
        // The datum is Base64 text, as the hand-built one below shows, so Uri.encode keeps its
        // '+', '/' and '=' intact in the query.
        navigate(webViewOf(ShadowDialog.getLatestDialog()), "http://page/?datum=" + Uri.encode(be.datum(id)));
        return id;
    }

    private void awaitJs(String func, String part) {
        // Waits until the latest call to func contains part. An older call that matched does not
        // count.
        await(() -> lastJsCall(func) != null && lastJsCall(func).contains(part));
    }

    private void click(String tag, String text) {
        await(() -> game.getFragmentManager().findFragmentByTag(tag) != null);
        // Searches the tagged fragment's dialog window for a view whose text or hint equals text,
        // then clicks it.
        View v = find(((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView(), text);
        v.performClick();
    }

    private static View find(View v, String text) {
        // Matching the hint as well finds empty input fields by their placeholder.
        if (v instanceof TextView && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void loginThenCancel() throws Exception {
        String id = login("g1", true, null);
        awaitJs("LoginCallbackFromNative", "\"resultCode\":0");
        // A guest login is reported as LoginType_Quick_Visitor, together with the account id.
        assertTrue(lastJsCall("LoginCallbackFromNative").contains("LoginType_Quick_Visitor"));
        assertTrue(lastJsCall("LoginCallbackFromNative").contains(id));
        TestApp.h5().login();
        // A second login() opens the page at the backend's rewritten address; action=close on it
        // reports cancel.
        assertTrue(TestApp.urls().get(TestApp.urls().size() - 1).startsWith(be.rewrite("http://127.0.0.1:8086")));
        navigate(webViewOf(ShadowDialog.getLatestDialog()), "http://page/?action=close");
        awaitJs("LoginCallbackFromNative", "cancel");

        JSONObject plain = be.createAccount("g1", true); // a datum with no userinfo still gets the string login type
        plain.remove("userinfo");
        TestApp.h5().login();
        // The datum is built by hand here: Base64 of the account JSON without "userinfo". The
        // result still carries its token and the visitor login type.
        navigate(webViewOf(ShadowDialog.getLatestDialog()), "http://page/?datum="
                + Uri.encode(Base64.getEncoder().encodeToString(plain.toString().getBytes("UTF-8"))));
        awaitJs("LoginCallbackFromNative", plain.getString("token"));
        assertTrue(lastJsCall("LoginCallbackFromNative").contains("LoginType_Quick_Visitor"));
    }

    @Test
    public void guestDialogSwitchAccountReopensLogin() throws Exception {
        login("g2", true, "{\"realNameAuthLevel\":1,\"indulgeLevel\":0,\"isRealNameAuth\":0}");
        Dialog first = ShadowDialog.getLatestDialog();
        // For a guest with realNameAuthLevel 1 the "doguest" dialog opens. "切换账号" reports a logout
        // with resultCode 0 and opens a new, showing login PayWebDialog.
        click("doguest", "切换账号");
        awaitJs("LogoutCallbackFromNative", "\"resultCode\":0");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayWebDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void idcardSuccessRechecksThenLogsIn() throws Exception {
        login("u3", false, "{\"realNameAuthLevel\":2,\"indulgeLevel\":0,\"isRealNameAuth\":0,\"indulge\":0}");
        int sent = be.requests().size(); // the stand-in's log is shared by every test
        click("idcard", "提交");
        // Submitting empty fields only toasts a prompt and sends no RealNameAuth request. After
        // the name and ID number are filled in, submitting leads to Check_Login_RealNameAuth and a
        // login resultCode of 0.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) find(game.getFragmentManager().findFragmentByTag("idcard").getView(), "请输入真实姓名")).setText("张三");
        ((TextView) find(game.getFragmentManager().findFragmentByTag("idcard").getView(), "请输入身份证号码")).setText("110101199001011234");
        assertTrue(be.requests().stream().skip(sent).noneMatch(r -> r.contains("RealNameAuth")));
        click("idcard", "提交");
        awaitJs("LoginCallbackFromNative", "\"resultCode\":0");
        assertTrue(be.requests().stream().skip(sent).anyMatch("POST /Wbsrv/Check_Login_RealNameAuth.aspx"::equals));
    }

    @Test
    public void idcardRecheckRefusedStillEndsTheLogin() throws Exception {
        login("u10", false, "{\"realNameAuthLevel\":2,\"indulgeLevel\":0,\"isRealNameAuth\":0,\"indulge\":0}");
        int sent = be.requests().size();
        await(() -> game.getFragmentManager().findFragmentByTag("idcard") != null);
        ((TextView) find(game.getFragmentManager().findFragmentByTag("idcard").getView(), "请输入真实姓名")).setText("张三");
        ((TextView) find(game.getFragmentManager().findFragmentByTag("idcard").getView(), "请输入身份证号码")).setText("110101199001011234");
        click("idcard", "提交");
        // Polls the backend's log from the test thread until the RealNameAuth POST has arrived.
        while (be.requests().stream().skip(sent).noneMatch("POST /Wbsrv/RealNameAuth.aspx"::equals)) {
            Thread.sleep(10); // main looper left paused: the answer waits
        }
        be.createAccount("u10", false); // a login elsewhere: the recheck's token is refused
        // Even with the recheck refused, the login ends with resultCode 0, and the recheck request
        // was still sent.
        awaitJs("LoginCallbackFromNative", "\"resultCode\":0");
        assertTrue(be.requests().stream().skip(sent).anyMatch("POST /Wbsrv/Check_Login_RealNameAuth.aspx"::equals));
    }

    @Test
    public void healthTipsCloseFailsLogin() throws Exception {
        login("u4", false, "{\"realNameAuthLevel\":1,\"indulgeLevel\":2,\"isRealNameAuth\":1,\"indulge\":1,\"sdkInfo\":\"rest\"}");
        // For indulge data with indulgeLevel 2, the health-tips dialog's "关闭" fails the login with
        // resultCode 1, and the result carries the sdkInfo text "rest".
        click("show HealthGameTipsDialog", "关闭");
        awaitJs("LoginCallbackFromNative", "\"resultCode\":1");
        assertTrue(lastJsCall("LoginCallbackFromNative").contains("rest"));
    }

    @Test
    public void heartbeatEndedSessionAndLogoutReachGame() throws Exception {
        // After login, ending the session on the backend and idling 60 s runs the first beat. Its
        // logout answer reaches the page as a LogoutCallbackFromNative containing "logout", and a
        // POST /heartbeat is in the log.
        String id = login("u5", false, "{\"realNameAuthLevel\":0,\"indulgeLevel\":0,\"isRealNameAuth\":0,\"heartbeatValue\":1}");
        awaitJs("LoginCallbackFromNative", "\"resultCode\":0");
        be.endSession(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        awaitJs("LogoutCallbackFromNative", "logout");
        assertTrue(be.requests().contains("POST /heartbeat"));
        // Empties the recorded loads so that the next wait sees the callback of the page's own
        // logout() and not the heartbeat one.
        RecordingWebView.LOADED.clear();
        TestApp.h5().logout();
        awaitJs("LogoutCallbackFromNative", "\"resultCode\":0");
    }

    @Test
    public void newLoginEndsEarlierAccountsHeartbeat() throws Exception {
        String first = login("u8", false, "{\"realNameAuthLevel\":0,\"indulgeLevel\":0,\"isRealNameAuth\":0,\"heartbeatValue\":1}");
        awaitJs("LoginCallbackFromNative", first);
        String second = login("u9", false, null);
        awaitJs("LoginCallbackFromNative", second);
        // The heartbeat count is taken after the second login. Ending the first session and idling
        // 60 s, then 1 s more, adds no heartbeat request, and the cached accountid is the second
        // account's.
        long beats = be.requests().stream().filter("POST /heartbeat"::equals).count();
        be.endSession(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // For one second of wall time keeps draining the main looper, so that answers posted from
        // other threads are handled before the count is compared.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(beats, be.requests().stream().filter("POST /heartbeat"::equals).count());
        assertEquals(second, CacheManager.getString("accountid"));
    }

    @Test
    public void accountHistoryOnLoginPageBridge() {
        TestApp.h5().login();
        // The login page's JsBridge and the pay package's JsBridge, built on the game, see one
        // saved-account list. saveUser replaces uid 1's name and token, deleteUser removes uid 2,
        // and deleteAllUser leaves "[]".
        JsBridge js = (JsBridge) shadowOf(webViewOf(ShadowDialog.getLatestDialog())).getJavascriptInterface("JsBridge");
        js.addUser("1", "a", "t1");
        js.addUser("2", "b", "t2", "{}");
        js.saveUser("{\"uid\":\"1\",\"uname\":\"a2\",\"token\":\"t3\",\"time\":5}");
        js.deleteUser("2");
        com.dalvadex.pay.js.bridge.JsBridge other = new com.dalvadex.pay.js.bridge.JsBridge(game);
        assertTrue(other.findUser().contains("a2") && !other.findUser().contains("\"b\""));
        assertTrue(js.findUserById("1").contains("t3"));
        other.deleteAllUser();
        assertEquals("[]", js.findUser());
    }

    @Test
    public void channelLinkReportsCode23() throws Exception {
        String id = login("g6", true, null);
        awaitJs("LoginCallbackFromNative", "\"resultCode\":0");
        List<String> got = new ArrayList<>();
        // Records each platform report as "code,status,data".
        DHPlatform.getInstance().init(game, (c, s, d) -> got.add(c + "," + s + "," + d));
        String token = be.createAccount("g6", true).getString("token");
        // link opens a /bind? page carrying the account id. A datum answer reports "23,0,…" with
        // the id and caches the new token; result=fail&msg=bad reports "23,1,bad". Three reports
        // are awaited, and the last two are these link outcomes.
        DHPlatform2dianhunv2.getInstance().link(game, null);
        String url = TestApp.urls().get(TestApp.urls().size() - 1);
        assertTrue(url.contains("/bind?") && url.contains(id));
        navigate(webViewOf(ShadowDialog.getLatestDialog()), "http://page/bind?datum=" + Uri.encode(be.datum(id)));
        DHPlatform2dianhunv2.getInstance().link(game, null);
        navigate(webViewOf(ShadowDialog.getLatestDialog()), "http://page/bind?result=fail&msg=bad");
        await(() -> got.size() == 3);
        assertTrue(got.get(1).startsWith("23,0,") && got.get(1).contains(id));
        assertEquals(token, CacheManager.getString("token"));
        assertEquals("23,1,bad", got.get(2));
    }

    @Test
    public void flashAndTapTapLogin() throws Exception {
        List<String> got = new ArrayList<>();
        LoginListener l = new LoginListener() {
            public void onLoginSuccess(String d) { got.add("ok " + d); }
            public void onLoginFail(String m) { got.add("fail"); }
            public void onLoginCancel() { got.add("cancel"); }
            public void onLogoutSuccess() { }
        };
        MessageListener m = new MessageListener() {
            public void onSuccess(int c, String r) { got.add("init " + c + " " + ShanyanApi.getInstance().getNumber()); }
            public void onFail(String r) { got.add("fail"); }
        };
        // With no test answers set, Shanyan init, Shanyan login and TapTap login each report fail.
        ShanyanApi.getInstance().init(game, m);
        ShanyanApi.getInstance().doLogin(game, l);
        TapApi.getInstance().login(game, l);
        await(() -> got.size() == 3);
        assertEquals("[fail, fail, fail]", got.toString());

        // With phone info, a one-key token, a signed-in TapTap user and anti-addiction result 500
        // set, init reports 1022 with the masked number. Both logins then succeed with data
        // containing "10000".
        OneKeyLoginManager.setPhoneInfoForTest("{\"number\":\"138****0000\"}");
        OneKeyLoginManager.setTokenForTest("flash1");
        AccessToken token = new AccessToken();
        token.access_token = "tap1";
        TapLoginHelper.setSignedInForTest(token, new Profile("n", "", "open1", "union1"));
        AntiAddictionUIKit.setResultForTest(500, 18);
        try {
            ShanyanApi.getInstance().init(game, m);
            ShanyanApi.getInstance().doLogin(game, l);
            TapApi.getInstance().login(game, l);
            await(() -> got.size() == 6);
            assertTrue(got.contains("init 1022 138****0000"));
            assertEquals(2, got.stream().filter(g -> g.startsWith("ok") && g.contains("10000")).count());
            String urls = CacheManager.getString("urlConfig");
            // Pointing urlConfig at port 1 makes the Shanyan login fail; the original config is
            // put back right after.
            CacheManager.put("urlConfig", urls.replace("127.0.0.1:" + be.port(), "127.0.0.1:1")); // nothing answers
            ShanyanApi.getInstance().doLogin(game, l);
            await(() -> got.size() == 7);
            assertEquals("fail", got.get(6));
            CacheManager.put("urlConfig", urls);
            login("t7", false, null);
            List<String> linked = new ArrayList<>();
            TapApi.getInstance().link(game, new LinkListener() {
                public void onSuccess(String d) { linked.add(d); }
                public void onFail(String m) { linked.add("fail"); }
                public void onCancel() { linked.add("cancel"); }
            });
            await(() -> linked.size() == 1);
            // Linking TapTap after a normal login reports data holding "3029" and the openid
            // "open1".
            assertTrue(linked.get(0).contains("3029") && linked.get(0).contains("open1"));
            TapApi.getInstance().login(game, l); // a later login does not link again
            await(() -> got.size() == 8);
            // The wait and extra idle give a second link time to appear before the count is
            // checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, linked.size());

            AntiAddictionUIKit.setResultForTest(1000, -1); // the anti-addiction check logs the player out
            TapApi.getInstance().login(game, l);
            awaitJs("LogoutCallbackFromNative", "\"resultCode\":0");
            // The logout clears the TapTap sign-in.
            assertNull(TapLoginHelper.getCurrentAccessToken());
        } finally {
            // Resets the static test answers of the three SDKs so that later tests start without
            // them.
            AntiAddictionUIKit.setResultForTest(9002, -1);
            OneKeyLoginManager.setTokenForTest(null);
            OneKeyLoginManager.setPhoneInfoForTest(null);
            TapLoginHelper.setSignedInForTest(null, null);
        }
    }
}
