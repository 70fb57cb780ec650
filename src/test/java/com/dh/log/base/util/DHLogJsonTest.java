/*
 * Checks that DHLogJson keeps base fields from one toJson call to the next, while data fields last
 * for a single record, and that sub_event_id defaults to "0".
 */
package com.dh.log.base.util;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHLogJsonTest {
    @Test
    public void baseFieldsStayAcrossRecordsAndSubEventDefaultsToZero() throws Exception {
        DHLogJson json = DHLogJson.Json();
        json.base("t_base", "1001").toJson();
        // A data key that matches a base key does not win: the output still reads 1001 for t_base,
        // not x.
        JSONObject first = new JSONObject(json.data("t_data", "v").data("t_base", "x").toJson());
        assertEquals("1001", first.getString("t_base"));
        assertEquals("0", first.getString("sub_event_id"));
        JSONObject second = new JSONObject(json.data("sub_event_id", "7").toJson());
        assertEquals("1001", second.getString("t_base"));
        assertEquals("7", second.getString("sub_event_id"));
        assertFalse(second.has("t_data"));
    }
}
