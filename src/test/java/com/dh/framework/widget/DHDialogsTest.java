/*
 * Tests DHPermissionDialog's request flow and DHLoadingDialog on an activity built fresh for each
 * test. answer() plays the system's part: it takes the pending permission request intent, grants
 * the given permissions, builds the results from checkSelfPermission, delivers them back and
 * returns the names that were requested. rationale() sets whether the storage permissions may be
 * asked for again, which decides whether the follow-up prompt offers another request or the
 * settings screen. granted records whether the listener's onGranted ran.
 */
package com.dh.framework.widget;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DHDialogsTest {
    /**
     * The extra that carries the permission names in the request intent; the results go under the
     * matching _RESULTS key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String[] ALL = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * JUnit creates a new test instance per test method, so each test gets its own activity and
     * granted flag.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);
    private boolean granted;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showPermissionDialog() {
        DHPermissionDialog d = DHPermissionDialog.newInstance(new ArrayList<>(Arrays.asList(ALL)));
        d.setPermissionListener(new DHPermissionDialog.IPermissionListener() {
            public void onGranted() {
                granted = true;
            }

            public void onShow() {
            }
        });
        d.showDialog(activity.getFragmentManager(), "perm");
        // showDialog commits the fragment asynchronously, so the main looper is drained before a
        // request is pending.
        idle();
    }

    /** Answers the pending request as the system does once {@code grant} are granted; returns what was asked. */
    private List<String> answer(String... grant) {
        Intent request = shadow.getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(NAMES);
        shadow.grantPermissions(grant);
        // Each result is the real check after granting, so names not in grant come back denied
        // (-1).
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = activity.checkSelfPermission(names[i]);
        }
        // The result intent repeats the requested names alongside their results, as the system's
        // reply does.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return Arrays.asList(names);
    }

    private static Button positiveButton() {
        return ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private void rationale(boolean show) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, show);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, show);
    }

    @Test
    public void allGrantedCallsOnGrantedAndCloses() {
        showPermissionDialog();
        // All three were requested and granted, so onGranted runs and the fragment is removed.
        assertEquals(Arrays.asList(ALL), answer(ALL));
        assertTrue(granted);
        assertNull(activity.getFragmentManager().findFragmentByTag("perm"));
    }

    @Test
    public void denialOffersNextForTheMissingOnesThenSettings() {
        rationale(true);
        showPermissionDialog();
        // Only the phone permission is granted; with rationale on, the prompt names only the
        // missing storage permission and its button reads "下一步".
        answer(READ_PHONE_STATE);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.contains("存储权限") && !message.contains("电话权限"));
        assertEquals("下一步", positiveButton().getText().toString());
        // The click requests again, and the next answer() shows that only the two storage
        // permissions are asked for.
        positiveButton().performClick();
        idle();
        rationale(false); // denied with "don't ask again": only the settings screen can grant it now
        // No grants this time, and with rationale off the button switches to "去设置"; onGranted
        // never runs.
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), answer());
        assertEquals("去设置", positiveButton().getText().toString());
        assertFalse(granted);
    }

    @Test
    public void loadingDialogShowsTipsAndDismisses() {
        DHLoadingDialog d = new DHLoadingDialog(activity);
        d.showDialog();
        idle();
        assertTrue(d.isShowing());
        // setTipsText takes a string resource name rather than the text: dh_next is shown as
        // "下一步".
        d.setTipsText("dh_next");
        idle();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, "下一步", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the dialog carries the tip text.
        assertEquals(1, found.size());
        d.dismissDialog();
        idle();
        assertFalse(d.isShowing());
    }
}
