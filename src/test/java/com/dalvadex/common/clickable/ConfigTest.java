/*
 * Fills CacheManager with a channel list (JSON array), a "common" object holding phone_regrex, and
 * a security object. It then checks that AppConfig reads each of them.
 */
package com.dalvadex.common.clickable;

import static org.junit.Assert.*;

import android.content.Context;

import com.dh.framework.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void appConfigReadsTheCachedConfig() {
        CacheManager.put("oauthValueAndRoid", "[\"wechat\",\"taptap\"]");
        CacheManager.put("common", "{\"phone_regrex\":\"^1\\\\d{10}$\"}");
        CacheManager.put("securityAndRoid", "{\"name\":\"sec\"}");
        assertTrue(AppConfig.getInstance().isChannelAllowed(ctx, "taptap"));
        assertFalse(AppConfig.getInstance().isChannelAllowed(ctx, "qq"));
        // In the JSON text the backslash is escaped, so the value read back holds a single one:
        // ^1\d{10}$.
        assertEquals("^1\\d{10}$", AppConfig.getPhoneRegex());
        assertEquals("sec", AppConfig.getSecurityName());
    }
}
