/*
 * Checks the logcat records DHLogger writes. Each d or e call must give one JSON line under
 * DHLogManager.TAG with the event type, model and level, plus a data object holding a 64-character
 * record id, a record time, a request_duration JSON object and the log text in Base64.
 */
package com.dh.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import com.dh.log.base.util.DHLogJson;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DHLoggerTest {

    @Test
    public void eventRecordCarriesIdTimeAndText() throws Exception {
        // Clearing first means the count of two below covers only these two calls.
        ShadowLog.clear();
        DHLogger.d("100100::SDK_CLIENT_LAUNCH", "401", DHLogJson.Json().log("game launch").toJson());
        DHLogger.e("100109::SDK_CLIENT_SPLASH_END", "401", DHLogJson.Json().log("splash end").toJson());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DHLogManager.TAG);
        assertEquals(2, logs.size());
        JSONObject record = new JSONObject(logs.get(0).msg);
        assertEquals("100100::SDK_CLIENT_LAUNCH", record.getString("event_type"));
        assertEquals("401", record.getString("model"));
        assertEquals("d", record.getString("level"));
        JSONObject data = record.getJSONObject("data");
        assertEquals(64, data.getString("record_id").length());
        assertFalse(data.getString("record_time").isEmpty());
        // This only parses the value, so the test passes whenever request_duration is a JSON
        // object, whatever fields it has.
        new JSONObject(data.getString("request_duration"));
        assertEquals("game launch", new String(Base64.decode(data.getString("log"), Base64.DEFAULT), "UTF-8"));

        JSONObject second = new JSONObject(logs.get(1).msg);
        assertEquals("e", second.getString("level"));
        // The e call must also reach logcat at ERROR priority, not merely carry level e in the
        // record.
        assertEquals(android.util.Log.ERROR, logs.get(1).type);
        // Two records written one after the other must get different record ids.
        assertFalse(data.getString("record_id").equals(second.getJSONObject("data").getString("record_id")));
    }
}
