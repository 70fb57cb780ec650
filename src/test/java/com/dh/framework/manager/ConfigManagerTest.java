/*
 * Checks that ConfigManager.initApp rebuilds the cached config from saved preferences, resetting
 * the app id and pointing the pay callback and URL config at the local backend's port while
 * keeping the existing dev_id, and that the channel Application still runs this setup when the
 * system returns no process list.
 */
package com.dh.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void urlConfigFromPreferencesAndDevIdKept() {
        BackendServer backend = TestApp.backend();
        String devId = CacheManager.getString("dev_id");
        // Overwritten first, so the later assertion shows that init reset it.
        CacheManager.put("dh_appId", "changed");
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.initApp(app);
        assertEquals("1001", CacheManager.getString("dh_appId"));
        // The device id survives re-init and is not generated again.
        assertEquals(devId, CacheManager.getString("dev_id"));
        assertEquals("http://127.0.0.1:" + backend.port() + "/sdk/webview_pay_callback",
                CacheManager.getString("webview_pay_callback"));
        assertTrue(CacheManager.getString("urlConfig").contains("127.0.0.1:" + backend.port() + "/heartbeat"));
    }

    @Test
    public void appStartsWhenTheSystemGivesNoProcessList() {
        Application app = RuntimeEnvironment.getApplication();
        // an empty list makes Robolectric answer null, as some devices do
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        CacheManager.put("dh_appId", "changed");
        new com.dh.platform.channel.dianhunv2.Application().attachBaseContext(app);
        // dh_appId back at 1001 shows config init ran despite the missing process list.
        assertEquals("1001", CacheManager.getString("dh_appId"));
    }
}
