/*
 * Drives the game page's native bridge (TestApp.h5()) and the back key against a local backend,
 * then checks the resulting WebView URLs, cached values, dialogs and JavaScript callbacks. Each
 * test starts the game through TestApp and reads state back through CacheManager, ShadowDialog and
 * the URLs TestApp records. Asynchronous results such as network replies are polled with
 * TestApp.await. The private helpers are shared: login signs a new backend account in through the
 * login dialog, and gameUrl and faqUrl each pick the latest recorded URL of one kind.
 */
package com.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dalvadex.pay.web.PayWebDialog;
import com.dh.faq.channel.dianhunkf.DHFaq2dianhunkf;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHDeviceUtils;
import com.evtalix.small.MainActivity;
import com.evtalix.small.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import testsupport.TestApp;

/** The game page's calls (H5NativeObject) and the back key, through MainActivity, DALVADEXHelper and DHPlatform. */
@RunWith(RobolectricTestRunner.class)
public class DALVADEXHelperTest {

    /**
     * Runs after every test, whether it passed or failed, so a dialog opened by a failing test is
     * also closed.
     */
    @After
    public void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss(); // the FAQ dialog allows the next showFaqs only once dismissed
            }
        }
    }

    /**
     * The game URL comes from the h5game.json config fetched for app 1001 and channels 100/1/2; it
     * is marked from=config and ends with the same four ids after the timestamp.
     */
    @Test
    public void gamePageFromConfigShownAtProgress100() {
        MainActivity game = TestApp.startGame();
        BackendServer server = TestApp.backend();
        // Only the request path is checked; the t= value varies per run.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /login/1001/100/1/2/h5game.json?t=")));
        String url = gameUrl();
        assertTrue(url, url.startsWith(server.rewrite("http://127.0.0.1:8086/game/index.html?from=config&h5Timestamp=")));
        assertTrue(url, url.endsWith("&h5AppId=1001&h5FromCh=100&h5MainCh=1&h5SubCh=2"));
        View splash = game.findViewById(R.id.h5_splash);
        // Progress 50 leaves the splash visible; only 100 hides it and shows the game WebView.
        shadowOf(TestApp.gameWebView()).getWebChromeClient().onProgressChanged(TestApp.gameWebView(), 50);
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(TestApp.gameWebView()).getWebChromeClient().onProgressChanged(TestApp.gameWebView(), 100);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, game.getWebview().getVisibility());
    }

    /**
     * Covers two fallbacks, a config host on a port where nothing listens and no config host entry
     * at all; both must still load the default game URL, which has no from=config.
     */
    @Test
    public void configHostDownLoadsManifestGameUrl() throws Exception {
        TestApp.agree();
        TestApp.backend();
        // The saved JSON config is edited and a new activity is built, so the game reads the
        // changed hosts.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvadex_config", 0);
        JSONObject conf = new JSONObject(prefs.getString("dalvadex_config_json", ""));
        ServerSocket socket = new ServerSocket(0); // a freed loopback port: nothing answers there
        int port = socket.getLocalPort();
        // The socket is closed before the game starts, so nothing is listening on that port.
        socket.close();
        conf.getJSONObject("hosts").getJSONObject("configHost").put("release", "http://127.0.0.1:" + port);
        prefs.edit().putString("dalvadex_config_json", conf.toString()).commit();
        // Cleared so gameUrl() sees only URLs loaded by the activity built next.
        testsupport.RecordingWebView.LOADED.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The failed config fetch is asynchronous, so the test waits for a game URL to appear.
        TestApp.await(() -> gameUrl() != null);
        // No rewrite here: when the config fetch fails, the URL is not the backend's, and the
        // fixed default address is expected as is.
        assertTrue(gameUrl(), gameUrl().startsWith("http://127.0.0.1:8086/game/index.html?h5Timestamp="));

        conf.getJSONObject("hosts").remove("configHost"); // no config host at all
        prefs.edit().putString("dalvadex_config_json", conf.toString()).commit();
        testsupport.RecordingWebView.LOADED.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Checked straight after setup with no wait: without a config host the default URL is
        // already loaded.
        assertTrue(String.valueOf(gameUrl()), gameUrl() != null && gameUrl().startsWith("http://127.0.0.1:8086/game/index.html?h5Timestamp="));
    }

    /**
     * A valid role JSON is cached verbatim under gameUserInfo; malformed JSON is ignored and
     * leaves the earlier role in place.
     */
    @Test
    public void uploadGameRoleInfoStoresTheRole() throws Exception {
        TestApp.startGame();
        String role = "{\"type\":\"createRole\",\"roleId\":\"r1\",\"roleName\":\"Ann\"}";
        TestApp.h5().uploadGameRoleInfo(role);
        assertEquals(role, CacheManager.getString("gameUserInfo"));

        TestApp.h5().uploadGameRoleInfo("{not json");
        assertEquals(role, CacheManager.getString("gameUserInfo"));
    }

    @Test
    public void extendGetDeviceIdCallsBackWithDeviceId() {
        TestApp.startGame();
        // extend picks its action by key; for getDeviceId it calls the JS function named in
        // callbackFunc with the cached dev_id as message.
        TestApp.h5().extend("{\"key\":\"getDeviceId\",\"callbackFunc\":\"onDev\"}");
        TestApp.await(() -> TestApp.lastJsCall("onDev") != null);
        String devId = CacheManager.getString("dev_id");
        // Rules out a match that would pass on an empty id.
        assertFalse(devId.isEmpty());
        assertTrue(TestApp.lastJsCall("onDev").contains("\"message\":\"" + devId + "\""));
    }

    /**
     * Each page opens in a PayWebDialog, and the JSON fields of the argument become query
     * parameters of its URL.
     */
    @Test
    public void personalAndCollectInfoPagesOpenWithParams() {
        TestApp.startGame();
        BackendServer server = TestApp.backend();
        TestApp.h5().openPersonalInfoHtml("{\"roleId\":\"r1\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayWebDialog);
        assertTrue(TestApp.urls().contains(server.rewrite("http://127.0.0.1:8086/user/personal_info?roleId=r1")));
        TestApp.h5().openCollectInfoHtml("{\"serverId\":\"s 2\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The space in "s 2" arrives form-encoded as "+".
        assertTrue(TestApp.urls().contains(server.rewrite("http://127.0.0.1:8086/user/service_center?serverId=s+2")));
    }

    /**
     * After logout the FAQ opens once with an empty token, an invalid certificate is cancelled,
     * the dialog follows the activity it was shown on, and the unread query reports not logged in.
     */
    @Test
    public void faqAfterLogoutOpensWithEmptyTokenOnce() throws Exception {
        MainActivity game = TestApp.startGame();
        login(TestApp.backend(), "leaver");
        TestApp.h5().logout();
        TestApp.await(() -> TestApp.lastJsCall("LogoutCallbackFromNative") != null);
        // Concatenating the three values checks in one assertion that each is empty.
        assertEquals("", CacheManager.getString("token") + CacheManager.getString("accountid") + CacheManager.getString("loginResult"));
        TestApp.h5().showFaqs("{\"vip\":\"3\"}");
        Dialog faq = ShadowDialog.getLatestDialog();
        assertTrue(faq instanceof DHFaq2dianhunkf.WebDialog);
        String url = faqUrl();
        // vip from the argument is passed on as a parameter, and the empty token comes last.
        assertTrue(url, url.contains("&vip=3") && url.endsWith("&token="));
        WebView faqView = TestApp.webViewOf(faq);
        boolean[] cancelled = {false};
        // The error argument is null; the assertion only needs the client to call cancel() on the
        // handler.
        shadowOf(faqView).getWebViewClient().onReceivedSslError(faqView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]); // an invalid certificate never loads the page
        // A second call while the first FAQ dialog is open must not stack another one.
        TestApp.h5().showFaqs("{\"vip\":\"3\"}");
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DHFaq2dianhunkf.WebDialog).count());
        faq.dismiss();
        // Once dismissed, showFaqs on a different activity builds a new dialog for that activity
        // rather than reusing the old one.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        DALVADEXHelper.getInstance().getFaq().showFaqs(other);
        assertTrue(ShadowDialog.getLatestDialog() != faq && ShadowDialog.getLatestDialog() instanceof DHFaq2dianhunkf.WebDialog);
        // A Dialog wraps its context in a theme wrapper, so the base context is compared with the
        // activity.
        assertSame(other, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

        List<String> answer = new ArrayList<>();
        // Without a login, request 44 is answered at once, with no wait, with code 1 and a fixed
        // message.
        DALVADEXHelper.getInstance().getFaq().execExtended(game, "", (req, code, data) -> answer.add(req + "," + code + "," + data));
        assertEquals("[44,1,pleace login]", answer.toString());
    }

    /**
     * With a logged-in account and a role, showFaqs first posts to /linked/info and opens the FAQ
     * with a new token, the role id and the device id. The unread query then returns the backend's
     * count with that role, and an image picked in the page is uploaded.
     */
    @Test
    public void faqWithLoginExchangesTokenCountsUnreadAndUploadsPickedImage() throws Exception {
        MainActivity game = TestApp.startGame();
        BackendServer server = TestApp.backend();
        String id = login(server, "faqer");
        String token = CacheManager.getString("token");
        TestApp.h5().uploadGameRoleInfo("{\"type\":\"loginGame\",\"roleId\":\"r7\",\"roleName\":\"Bo\"}");

        TestApp.h5().showFaqs("{}");
        // The token exchange is a network call, so the FAQ URL shows up only later.
        TestApp.await(() -> faqUrl() != null);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /linked/info")));
        String url = faqUrl();
        assertTrue(url, url.contains("role_id=r7") && url.contains("&device_id=" + DHDeviceUtils.getDeviceMD5(game)));
        // The token is the tail after the last "&token=", which is 7 characters long.
        String newToken = url.substring(url.lastIndexOf("&token=") + 7);
        // It must differ from the login token, showing the exchange returned a new one.
        assertFalse(newToken.isEmpty() || newToken.equals(token));

        // The count is set after the page opened, so execExtended must fetch it itself rather than
        // reuse an earlier value.
        server.setUnread(id, 2);
        List<String> answer = new ArrayList<>();
        DALVADEXHelper.getInstance().getFaq().execExtended(game, "", (req, code, data) -> answer.add(req + "," + code + "," + data));
        TestApp.await(() -> !answer.isEmpty());
        // Answers are recorded as "req,code,data"; cutting the "44,0," prefix leaves the JSON
        // data.
        JSONObject unread = new JSONObject(answer.get(0).substring("44,0,".length()));
        assertEquals(2, unread.getInt("unread"));
        assertEquals("r7", unread.getString("roleId"));

        // An 8x8 PNG written to app storage is the file the picker returns.
        File png = new File(game.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebView faqView = TestApp.webViewOf(ShadowDialog.getLatestDialog());
        // Both callback and params are null; the check is that the chooser starts an activity for
        // result on the game activity.
        shadowOf(faqView).getWebChromeClient().onShowFileChooser(faqView, null, null);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        // Delivers the picker's answer with the PNG's file URI, then drains the main looper so the
        // result handling runs before the JS call is checked.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestApp.lastJsCall("notifyJsFileInfo"));
        // Loading action=uploadImg in the FAQ view uploads the picked file; the reply reaches
        // onImageSelect with code 0, and the backend records exactly one upload.
        TestApp.navigate(faqView, server.rewrite("http://127.0.0.1:8086/faq/client/?action=uploadImg"));
        TestApp.await(() -> TestApp.lastJsCall("onImageSelect") != null);
        assertTrue(TestApp.lastJsCall("onImageSelect"), TestApp.lastJsCall("onImageSelect").contains("\"code\":0"));
        assertEquals(1, server.uploads().size());
    }

    /**
     * The first back press only shows the exit toast and leaves the game running; exit() from the
     * page then finishes it.
     */
    @Test
    public void backKeyThenExitWithin2sFinishesGame() {
        MainActivity game = TestApp.startGame();
        game.onBackPressed();
        // The toast is posted to the main looper, so the looper is drained before the toast text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次将退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        TestApp.h5().exit();
        assertTrue(game.isFinishing());
    }

    /** the login page hands back the stand-in's datum for a new account */
    private static String login(BackendServer server, String name) throws Exception {
        // The account id is returned so callers can address it, for example in setUnread.
        String id = server.createAccount(name, false).getString("accountid");
        TestApp.h5().login();
        // Loading the root URL with the account's datum in the login dialog's WebView completes
        // the login; the wait ends when the cached accountid matches.
        TestApp.navigate(TestApp.webViewOf(ShadowDialog.getLatestDialog()), server.rewrite("http://127.0.0.1:8086/?datum=") + server.datum(id));
        TestApp.await(() -> id.equals(CacheManager.getString("accountid")));
        return id;
    }

    private static String gameUrl() {
        // reduce((a, b) -> b) keeps the last match, so the most recent game load wins; null when
        // no game URL was loaded.
        return TestApp.urls().stream().filter(u -> u.contains("h5Timestamp=")).reduce((a, b) -> b).orElse(null);
    }

    private static String faqUrl() {
        // Same pattern for FAQ client pages; the "?orientation=" part leaves out other
        // /faq/client/ URLs such as the uploadImg action.
        return TestApp.urls().stream().filter(u -> u.contains("/faq/client/?orientation=")).reduce((a, b) -> b).orElse(null);
    }
}
