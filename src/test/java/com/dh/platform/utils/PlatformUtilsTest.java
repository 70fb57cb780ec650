/*
 * Covers AnalysisUtils tracking, plus the channel id and login conversion in PlatformHelper. Each
 * track call is expected to log an sdkmonitor record under the DHLogManager tag, and last() turns
 * the newest one into a pipe-separated string for comparison. trackInit is checked against the
 * agreement state that TestApp.agree() sets, with the main looper clock moved forward by hand.
 */
package com.dh.platform.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dh.platform.entities.LoginReturn;
import com.dh.platform.entities.NativeLoginReturn;
import com.dh.platform.entities.UserInfoBean;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /** Fields of the last sdkmonitor event, "-" for one left out. */
    private static String last() throws Exception {
        // "none" remains when no sdkmonitor record has been logged, and the trackInit test depends
        // on that.
        String out = "none";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DHLogManager")) {
            JSONObject rec = new JSONObject(item.msg), e = rec.optJSONObject("data");
            // Each later record overwrites out, so the newest sdkmonitor event wins. Records of
            // other event types are skipped.
            if (rec.getString("event_type").equals("sdkmonitor")) {
                out = e.getString("track_platform");
                for (String k : "first_catalog event_name event_result page_id button_id from_page extend_info".split(" ")) {
                    out += "|" + e.optString(k, "-");
                }
            }
        }
        return out;
    }

    @Test
    public void tracksSendSdkmonitorWithTheFieldsOfTheOverloadUsed() throws Exception {
        AnalysisUtils.getInstance("pg_main", "btn_x", "pg_from").trackPage(a);
        // Field by field: platform dianhun, catalog page, event name pg_main, result 0, page
        // pg_main, button btn_x, from page pg_from, and no extend_info.
        assertEquals("dianhun|page|pg_main|0|pg_main|btn_x|pg_from|-", last());
        AnalysisUtils.getInstance("btn_quick").trackButton(a);
        assertEquals("dianhun|button|btn_quick|0|-|btn_quick|-|-", last());
        // With two constructor arguments, the first becomes the page id and the second the from
        // page. The login type goes to extend_info and the event name is login_type, where the
        // call without a type gives login_quick.
        AnalysisUtils.getInstance("pg_name", "pg_main").trackLogin(a, "wechat");
        assertEquals("dianhun|login|login_type|0|pg_name|-|pg_main|wechat", last());
        AnalysisUtils.getInstance().trackLogin(a);
        assertEquals("dianhun|login|login_quick|0|-|-|-|-", last());
        AnalysisUtils.getInstance().trackCode(a, "code_send_login", 1, "");
        assertEquals("dianhun|code|code_send_login|1|-|-|-|-", last());
        AnalysisUtils.getInstance().trackClose(a, "net", 2, "timeout");
        assertEquals("dianhun|close|net|2|-|-|-|timeout", last());
    }

    @Test
    public void trackInitWaitsUntilTheAgreementIsAccepted() throws Exception {
        AnalysisUtils.getInstance().trackInit(a, "init_launch", 0, "");
        // Three seconds of looper time must pass with no record logged while the agreement is
        // still unaccepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("none", last());
        TestApp.agree();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("dianhun|init|init_launch|0|-|-|-|-", last());
    }

    @Test
    public void configuredChannelId9999Becomes3000() {
        assertEquals(100, PlatformHelper.getChannelId(a));
        // The meta-data is read again on each call: the default gives 100, and after dh_channelId
        // is set to 9999 the result is 3000.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
                .applicationInfo.metaData.putInt("dh_channelId", 9999);
        assertEquals(3000, PlatformHelper.getChannelId(a));
    }

    @Test
    public void convertedNativeLoginShowsTheAccountName() {
        NativeLoginReturn n = new NativeLoginReturn();
        n.setAccount("nick");
        n.setAccountid("42");
        n.setUserinfo(new UserInfoBean());
        LoginReturn r = PlatformHelper.convertToLoginReturn(n);
        assertEquals("nick", r.getAccountview());
        // userinfo comes back as the bean's JSON string, not as the bean.
        assertEquals(new UserInfoBean().toJson(), r.getUserinfo());
    }
}
