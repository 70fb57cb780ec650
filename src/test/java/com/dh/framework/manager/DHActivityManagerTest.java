/*
 * Checks that DHActivityManager delivers callbacks tied to an activity only to the listeners
 * registered for that activity, and stops once a listener is unregistered. Configuration changes
 * name no activity and still reach a listener that is registered. Events enter through
 * DALVADEXHelper, and Recorder logs each callback as a string, so the tests compare the lists.
 */
package com.dh.framework.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.DALVADEXHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class DHActivityManagerTest {

    @Test
    public void lifecycleReachesOnlyListenersOfThatActivity() {
        TestApp.backend();
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(Activity.class).create().get();
        Recorder ra = new Recorder();
        Recorder rb = new Recorder();
        DHActivityManager.register(a, ra);
        DHActivityManager.register(b, rb);

        // Recorder prints the intent only as present or absent, and RESULT_OK is -1, which gives
        // "result 7 -1 true".
        DALVADEXHelper.getInstance().onActivityResult(a, 7, Activity.RESULT_OK, new Intent());
        DALVADEXHelper.getInstance().onPause(a);
        assertEquals("[result 7 -1 true, pause]", ra.calls.toString());
        assertEquals("[]", rb.calls.toString());

        // After this, a's pause no longer reaches ra.
        DHActivityManager.unRegister(a, ra);
        DALVADEXHelper.getInstance().onPause(a);
        // Only rb is still registered, so only it records the configuration change.
        DALVADEXHelper.getInstance().onConfigurationChanged(new Configuration());
        assertEquals("[result 7 -1 true, pause]", ra.calls.toString());
        assertEquals("[config]", rb.calls.toString());
    }

    /**
     * Logs every callback it implements, so an event sent to the wrong listener shows up in calls.
     */
    static class Recorder implements DHActivityManager.ActivityLifeCycle {
        final List<String> calls = new ArrayList<>();

        public void onCreate(Activity a) { calls.add("create"); }
        public void onStart(Activity a) { calls.add("start"); }
        public void onRestart(Activity a) { calls.add("restart"); }
        public void onResume(Activity a) { calls.add("resume"); }
        public void onPause(Activity a) { calls.add("pause"); }
        public void onStop(Activity a) { calls.add("stop"); }
        public void onDestroy(Activity a) { calls.add("destroy"); }
        public void onBackPressed(Activity a) { calls.add("back"); }
        public void onNewIntent(Activity a, Intent i) { calls.add("intent"); }
        public void onConfigurationChanged(Configuration c) { calls.add("config"); }

        public void onActivityResult(Activity a, int req, int res, Intent i) {
            calls.add("result " + req + " " + res + " " + (i != null));
        }
    }
}
