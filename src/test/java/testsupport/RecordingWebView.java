package testsupport;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL any WebView loads or posts, in order (Robolectric's own shadow keeps only the last). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Callers that iterate this list must hold its lock, as urls() does; the list is static, so
     * entries outlive one test until it is cleared.
     */
    public static final List<String> LOADED = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void loadUrl(String url) {
        LOADED.add(url);
        super.loadUrl(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Recorded as "POST <url> <body>", with the body decoded in the platform default charset.
        LOADED.add("POST " + url + " " + new String(postData));
        super.loadUrl(url);
    }
}
