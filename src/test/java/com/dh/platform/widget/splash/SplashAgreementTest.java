/*
 * Drives the splash activities through the privacy agreement: the first-install dialog, the
 * reconfirm after a refusal, the preview offer, the changed-agreement dialog and the timed start
 * of MainActivity. Dialogs are found by fragment tag, buttons by their exact label, and agreement
 * links by the ClickableSpans in the dialog message. idle() moves the main looper clock forward,
 * and assertGameAfter measures from a start mark to when MainActivity is started. tearDown puts
 * user_private back to version 1 so a changed version does not carry into the next test.
 */
package com.dh.platform.widget.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.channel.dianhunv2.SplashActivity;
import com.evtalix.small.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import standin.backend.BackendServer;
import testsupport.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SplashAgreementTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestApp.backend();
    }

    @After
    public void tearDown() {
        backend.setAgreementVersion("user_private", "1");
    }

    @Test
    public void firstLaunchAgreePlaysSplashThenSecondLaunchSkipsDialog() {
        Activity splash = launch(SplashActivity.class);
        DialogFragment d = dialog(splash, "FristInstall");
        ClickableSpan[] links = links(d);
        // The first-install message has four links. The second one opens user_private, with appid,
        // channel and sub channel in the query.
        assertEquals(4, links.length);
        links[1].onClick(null);
        idle(0);
        assertTrue(lastUrl().contains("user_private.html?&appid=1001&channel_id=100&main_channel=1&sub_channel=2"));
        long t = now();
        // Agreeing stores user_perm_confirm as "true" and starts the three-second splash, measured
        // from the mark taken just before the click.
        click(d, "同意");
        assertEquals("true", CacheManager.getString("user_perm_confirm"));
        assertGameAfter(splash, t, 3000);

        t = now();
        Activity again = launch(SplashActivity.class);
        // After an agreement, a new launch shows no dialog and goes straight to the splash timer.
        assertNull(dialog(again, "FristInstall"));
        assertGameAfter(again, t, 3000);
    }

    @Test
    public void splashTimeIsCappedAndCanBeSwitchedOff() {
        TestApp.agree();
        // A splash_time of 12000 ms is cut to 8000 ms. Setting open_splash to false then starts
        // the game with no delay.
        meta().putInt("splash_time", 12000);
        long t = now();
        assertGameAfter(launch(SplashActivity.class), t, 8000);
        meta().putBoolean("open_splash", false);
        t = now();
        assertGameAfter(launch(SplashActivity.class), t, 0);
    }

    @Test
    public void disagreeThenReconfirmAgreeGoesOn() {
        Activity splash = launch(SplashActivity.class);
        click(dialog(splash, "FristInstall"), "不同意");
        long t = now();
        // Refusing once brings up ReconfirmDialog instead of quitting, and agreeing there works
        // the same as agreeing at first install.
        click(dialog(splash, "ReconfirmDialog"), "同意");
        assertEquals("true", CacheManager.getString("user_perm_confirm"));
        assertGameAfter(splash, t, 3000);
    }

    @Test
    public void disagreeTwiceEndsApp() {
        Activity splash = launch(SplashActivity.class);
        click(dialog(splash, "FristInstall"), "不同意");
        click(dialog(splash, "ReconfirmDialog"), "不同意");
        // Refusing both dialogs with no preview URL cached kills the process and stores "false".
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("false", CacheManager.getString("user_perm_confirm"));
    }

    @Test
    public void disagreeTwiceWithPreviewUrlOffersPreview() {
        String preview = backend.rewrite("http://127.0.0.1:8086/game/index.html?preview=1");
        CacheManager.put("game_preview_url", preview);
        Activity splash = launch(SplashActivity.class);
        click(dialog(splash, "FristInstall"), "不同意");
        click(dialog(splash, "ReconfirmDialog"), "不同意");
        // With game_preview_url cached, the second refusal keeps the process alive, loads the
        // preview and shows PrivacyPolicyTipsDialog. 查看协议 there leads to GamePreview.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        DialogFragment offer = dialog(splash, "PrivacyPolicyTipsDialog");
        assertEquals(preview, lastUrl());
        click(offer, "查看协议");
        long t = now();
        click(dialog(splash, "GamePreview"), "同意");
        assertGameAfter(splash, t, 3000);
    }

    @Test
    public void changedAgreementIsShownAloneOnNextLaunch() {
        Activity first = launch(SplashActivity.class);
        long t = now();
        click(dialog(first, "FristInstall"), "同意");
        assertGameAfter(first, t, 3000);
        // The launch right after the version change still goes straight into the game. The test
        // then waits for user_agreed_updata_index before the third launch, which shows
        // UserAgreedUpdata.
        backend.setAgreementVersion("user_private", "2");
        t = now();
        assertGameAfter(launch(SplashActivity.class), t, 3000);
        TestApp.await(() -> DHSPUtils.getInstance(first).getBool("user_agreed_updata_index", false));

        Activity splash = launch(SplashActivity.class);
        DialogFragment d = dialog(splash, "UserAgreedUpdata");
        // Only the changed agreement is linked. After agreeing, user_agreed_remark holds version 2
        // for user_private.
        assertEquals(1, links(d).length);
        assertTrue(message(d).toString().contains("《隐私政策》"));
        t = now();
        click(d, "同意");
        assertTrue(DHSPUtils.getInstance(first).getString("user_agreed_remark", "").contains("\"user_private\":\"2\""));
        assertGameAfter(splash, t, 3000);
    }

    @Test
    public void gamePageOpensAgreementPages() {
        MainActivity game = TestApp.startGame();
        TestApp.h5().openUserHtml();
        TestApp.await(() -> lastUrl().contains("user_server.html?&appid=1001&channel_id=100"));
        TestApp.h5().openThirdSDKHtml();
        TestApp.await(() -> lastUrl().contains("other_sdk.html?&appid=1001&channel_id=100"));
        int loaded = TestApp.urls().size();
        // An unknown key loads nothing, so the count of loaded URLs stays the same.
        UserAgreedUtils.getInstance(game).showLinkDialogByKey("no_such_key");
        idle(0);
        assertEquals(loaded, TestApp.urls().size());
    }

    @Test
    public void secondLauncherIntentIsDroppedUnlessRestart() {
        TestApp.agree();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launcher());
        // A launcher intent reaching a SplashActivity that is not the task root finishes it
        // without starting anything, unless restartApp is set.
        shadowOf(c.get()).setIsTaskRoot(false);
        Activity dropped = c.setup().get();
        assertTrue(dropped.isFinishing());
        assertNull(shadowOf(dropped).getNextStartedActivity());

        c = Robolectric.buildActivity(SplashActivity.class, launcher().putExtra("restartApp", true));
        shadowOf(c.get()).setIsTaskRoot(false);
        long t = now();
        assertGameAfter(c.setup().get(), t, 3000);
    }

    @Test
    public void genericSplashAsksAgreementAndScalesIntoGame() {
        meta().putBoolean("dh_splash_scale_effect", true);
        Activity splash = launch(com.dh.platform.widget.SplashActivity.class);
        DialogFragment d = dialog(splash, "FristInstall");
        long t = now();
        click(d, "同意");
        View image = splash.findViewById(splash.getResources().getIdentifier("iv_splash", "id", splash.getPackageName()));
        assertTrue(image.getAnimation() instanceof AnimationSet);
        assertGameAfter(splash, t, 3000);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Activity launch(Class<? extends Activity> cls) {
        // Runs the activity through resume, then runs the tasks pending on the main looper so
        // anything posted during start has happened.
        Activity a = Robolectric.buildActivity(cls, launcher()).setup().get();
        idle(0);
        return a;
    }

    private static android.os.Bundle meta() {
        // This is the installed package's live meta-data Bundle, so a change here is seen the next
        // time that package info is read.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evtalix.small").applicationInfo.metaData;
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    /** Runs the looper until the splash opens MainActivity; asserts that took ms of (looper) clock time since start. */
    private static void assertGameAfter(Activity splash, long start, long ms) {
        // Steps 100 ms at a time, for at most 100 steps, and stops once an activity start is
        // queued. A 3000 ms splash is therefore seen after 30 steps, and the overshoot stays under
        // one step, inside the 200 ms window below.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idle(100);
        }
        long took = now() - start;
        assertTrue("splash took " + took, took >= ms && took < ms + 200);
        // getNextStartedActivity takes the intent off the queue, unlike the peek in the loop.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static DialogFragment dialog(Activity a, String tag) {
        // Fragment transactions are posted, so the tag lookup finds the dialog only after pending
        // tasks run.
        idle(0);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    private static String lastUrl() {
        // Returns an empty string when no URL has been loaded, so contains checks on it just fail.
        return TestApp.urls().isEmpty() ? "" : TestApp.urls().get(TestApp.urls().size() - 1);
    }

    private static CharSequence message(DialogFragment d) {
        return find(d.getDialog().getWindow().getDecorView(), Spanned.class).getText();
    }

    private static ClickableSpan[] links(DialogFragment d) {
        Spanned text = (Spanned) message(d);
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    private static void click(DialogFragment d, String label) {
        find(d.getDialog().getWindow().getDecorView(), label).performClick();
    }

    /** The Button with that exact label, or (label = Spanned.class) the TextView showing a Spanned. */
    private static TextView find(View v, Object label) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Passing Spanned.class selects the message view. Any other label must equal a
            // Button's text exactly.
            if (label == Spanned.class ? t instanceof Spanned : v instanceof Button && t.toString().equals(label)) {
                return (TextView) v;
            }
        }
        // Searches depth-first in child order and returns the first match, or null if there is
        // none.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
