package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.evtalix.small.H5JS;
import com.evtalix.small.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Shared test plumbing: the backend stand-in, waiting on the paused main looper, the game page's side. */
public final class TestApp {
    /**
     * Started once and shared by every test in the JVM.
     */
    private static BackendServer server;
    private static MainActivity game;

    private TestApp() {
    }

    /** Starts the stand-in once per JVM and points this test's app configuration at it. */
    public static synchronized BackendServer backend() {
        try {
            if (server == null) {
                server = BackendServer.start();
                trustStandInKey();
            }
            // The config is rewritten on every call, not just the first, and committed before
            // ConfigManager.initApp is called.
            Application app = RuntimeEnvironment.getApplication();
            InputStream in = app.getAssets().open("dalvadex_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            app.getSharedPreferences("dalvadex_config", 0).edit()
                    .putString("dalvadex_config_json", server.rewrite(out.toString("UTF-8"))).commit();
            ConfigManager.initApp(app);
            return server;
        } catch (Exception e) {
            // Any failure here, such as a missing asset or the server not starting, fails the
            // calling test.
            throw new AssertionError(e);
        }
    }

    private static void trustStandInKey() throws Exception {
        InputStream key = TestApp.class.getResourceAsStream("/standin.p12");
        // Without the resource, the default trust is left unchanged.
        if (key == null) {
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(key, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier cond) {
        // The deadline uses wall-clock time. The looper is idled before every check, so it is
        // idled at least once even if the condition already holds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 15 s");
            }
            try {
                // The sleep lets other threads, such as network replies, make progress between
                // idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user agreement as accepted on an earlier launch. */
    public static void agree() {
        CacheManager.put("user_perm_confirm", "true");
    }

    /** Opens the game activity the way the splash does and waits until the game page URL is loaded. */
    public static MainActivity startGame() {
        agree();
        backend();
        // The list is cleared first so that the wait and urls() see only this game's loads, not
        // earlier tests' loads.
        RecordingWebView.LOADED.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> urls().stream().anyMatch(u -> u.contains("h5Timestamp=")));
        return game;
    }

    /** Every URL loaded or posted by any WebView since the game started. */
    public static List<String> urls() {
        // The copy is taken under the list's lock, so callers can iterate it while WebViews keep
        // adding.
        synchronized (RecordingWebView.LOADED) {
            return new ArrayList<>(RecordingWebView.LOADED);
        }
    }

    /**
     * Only the "javascript:" URLs, in load order.
     */
    public static List<String> jsCalls() {
        List<String> calls = new ArrayList<>();
        for (String u : urls()) {
            if (u.startsWith("javascript:")) {
                calls.add(u);
            }
        }
        return calls;
    }

    /** The last "javascript:func(...)" call, or null. */
    public static String lastJsCall(String func) {
        String last = null;
        for (String u : jsCalls()) {
            // The prefix includes "(" so that a name like "foo" does not match "fooBar(".
            if (u.startsWith("javascript:" + func + "(")) {
                last = u;
            }
        }
        return last;
    }

    /** The game page's native object (H5NativeObject) of the running game. */
    public static H5JS h5() {
        // Gives null when nothing is registered under that name.
        return (H5JS) shadowOf(gameWebView()).getJavascriptInterface("H5NativeObject");
    }

    public static WebView gameWebView() {
        // Needs startGame to have run first.
        return (WebView) game.getWebview().getView();
    }

    /** The WebView inside an SDK dialog. */
    public static WebView webViewOf(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first, so the first WebView in child order wins. Gives null when the tree holds none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Plays the page: offers the URL it would navigate to to the WebView's client. */
    public static boolean navigate(WebView v, String url) {
        return shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, url);
    }
}
