/*
 * Prints what it sees instead of asserting. The splash is built from a launcher intent and the
 * FristInstall dialog is accepted through its 同意 button. The main looper is stepped until the
 * splash queues an intent, and MainActivity is built from that same intent. It finishes once a URL
 * with h5Timestamp= has been recorded, then lists every URL TestApp holds.
 */
package com.evtalix.small;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dh.framework.manager.CacheManager;
import com.dh.platform.channel.dianhunv2.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

/**
 * The start (README: mvn -Pstart test): runs the app in Robolectric the way a user starts it, from the launcher
 * activity through the first-install agreement and the splash into MainActivity and the game page, printing each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        say("backend stand-in serving on loopback: " + TestApp.backend().rewrite("http://127.0.0.1:8086/"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        say("activity shown: " + splash.getClass().getName());

        DialogFragment agreement = (DialogFragment) splash.getFragmentManager().findFragmentByTag("FristInstall");
        say("agreement dialog shown: " + (agreement != null));
        // click runs the main looper after pressing, so the work that follows agreeing is done
        // before user_perm_confirm is read.
        click(agreement, "同意");
        say("agreement accepted, user_perm_confirm=" + CacheManager.getString("user_perm_confirm"));

        Intent next = null;
        // Steps 100 ms at a time for up to 10 s of looper time. next stays null if the splash
        // never starts an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        say("splash played, next activity: " + (next == null ? null : next.getComponent().getClassName()));

        // MainActivity receives the exact intent the splash queued, extras included.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        say("activity shown: " + game.getClass().getName());
        // Waits for the game page to load, recognised by h5Timestamp= in a recorded URL.
        TestApp.await(() -> TestApp.urls().stream().anyMatch(u -> u.contains("h5Timestamp=")));
        for (String url : TestApp.urls()) {
            say("URL loaded in the game WebView: " + url);
        }
    }

    private static void click(Fragment dialog, String text) {
        Button b = find(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), text);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View v, String text) {
        // Here the text only has to start with the label, unlike the exact match in
        // SplashAgreementTest.
        if (v instanceof Button && ((Button) v).getText().toString().startsWith(text)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
