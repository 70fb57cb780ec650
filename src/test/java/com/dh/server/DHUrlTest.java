/*
 * Checks DHUrl.queryUrl. The key picks a host from the cached urlConfig, dh_eng "true" picks its
 * debug URL over release, and the params are appended form-encoded.
 */
package com.dh.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHUrlTest {

    @Test
    public void queryUrlSwitchesOnDhEngAndAppendsParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loads the framework configuration before the cache values below are put.
        DHFramework.getInstance().getConf(app);
        CacheManager.put("urlConfig", "{\"hosts\":{"
                + "\"a\":{\"release\":\"http://r/a\",\"debug\":\"http://d/a\"},"
                + "\"b\":{\"release\":\"http://r/b?x=1\",\"debug\":\"http://d/b?x=1\"}}}");
        JSONObject params = new JSONObject();
        params.put("appId", 1001);
        params.put("q", "a b&c");

        CacheManager.put("dh_eng", "false");
        // "a b&c" is encoded as a+b%26c. A URL that already has a query gets & instead of ?, null
        // params leave the URL bare, and an unknown key gives an empty string.
        assertEquals("http://r/a?appId=1001&q=a+b%26c", DHUrl.queryUrl(app, "a", params));
        assertEquals("http://r/b?x=1&appId=1001&q=a+b%26c", DHUrl.queryUrl(app, "b", params));
        assertEquals("http://r/a", DHUrl.queryUrl(app, "a", null));

        CacheManager.put("dh_eng", "true");
        assertEquals("http://d/a?appId=1001&q=a+b%26c", DHUrl.queryUrl(app, "a", params));
        assertEquals("", DHUrl.queryUrl(app, "unknown", params));
    }
}
