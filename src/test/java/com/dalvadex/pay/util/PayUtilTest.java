/*
 * Checks NumericUtils.getDeviceInfo's 12 entries (channel "100", device MD5, a 32-character
 * session_id, package name) and PayUrlUtils' path and query parsing.
 */
package com.dalvadex.pay.util;

import static org.junit.Assert.*;

import android.content.Context;

import com.dh.framework.utils.DHDeviceUtils;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
    @Test
    public void deviceInfoCarriesChannelDeviceAndPackage() {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> info = NumericUtils.getDeviceInfo(ctx);
        assertEquals(12, info.size());
        assertEquals("100", info.get("from_ch"));
        assertEquals(DHDeviceUtils.getDeviceMD5(ctx), info.get("device_id"));
        assertEquals(32, info.get("session_id").length());
        assertEquals("com.evtalix.small", info.get("package_name"));
    }

    @Test
    public void urlPathAndQueryParams() {
        // Surrounding spaces are trimmed and everything from '?' on is dropped.
        assertEquals("http://h/p", PayUrlUtils.getUrlPath(" http://h/p?a=1 "));
        // "b=" and a bare "c" both give an empty value; the TreeMap sorts the keys so the string
        // is stable.
        assertEquals("{a=1, b=, c=}", new TreeMap<>(PayUrlUtils.parseUrlParams("http://h/p?a=1&b=&c")).toString());
        assertTrue(PayUrlUtils.parseUrlParams("http://h/p").isEmpty());
        // A value that itself holds '=' is kept whole, so only the first '=' of a pair splits key
        // from value.
        assertEquals("c2lnbg==", PayUrlUtils.parseUrlParams("http://h/p?sign=c2lnbg==").get("sign"));
    }
}
