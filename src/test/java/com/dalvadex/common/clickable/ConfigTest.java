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
        assertEquals("^1\\d{10}$", AppConfig.getPhoneRegex());
        assertEquals("sec", AppConfig.getSecurityName());
    }

    @Test
    public void urlGettersComeFromTheUrlConfig() {
        String host = "http://127.0.0.1:8086";
        assertEquals(host, UrlConfig.getLoginUrl(ctx));
        assertEquals(host + "/sdk/alipay_callback.aspx", UrlConfig.getAlipayCallbackUrl(ctx));
        assertEquals(host + "/sdk/apipayaction.aspx?back=1", UrlConfig.getInstance().getApiPayReturnUrl(ctx));
        assertEquals(host + "/sdk/webview_pay_callback", UrlConfig.getWebviewPayCallback());
        assertEquals("", UrlConfig.getNoticeUrl(ctx));
    }
}
