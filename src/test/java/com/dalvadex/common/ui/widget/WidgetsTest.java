/*
 * Robolectric tests of the input widgets inside a real, set-up Activity: PasswordEditText's
 * masking, length limit, trimming and clearing, DrawableTouchHelper's left and right drawable
 * hits, and PhoneEditText's digit grouping and completion messages. The shared helper tapClear
 * lays a widget out and taps the right edge of its field.
 */
package com.dalvadex.common.ui.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvadex.common.clickable.DrawableTouchHelper;
import com.dalvadex.common.clickable.ResourceUtils;
import com.dalvadex.login.common.listener.MessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String heard;

    /**
     * A widget never laid out has zero width, so it is measured and laid out at 480×480 first. The
     * ACTION_UP then lands 2 px inside the field's right edge, where the tests expect the tap to
     * clear the text.
     */
    private static void tapClear(View widget, EditText et) {
        int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        widget.measure(size, size);
        widget.layout(0, 0, 480, 480);
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, et.getWidth() - 2, 10, 0));
    }

    @Test
    public void passwordMasksTogglesCapsClearsAndTrims() {
        PasswordEditText pwd = new PasswordEditText(activity);
        int[] changes = {0};
        // Counts calls to the listener; setText(" pw ") fires it once.
        pwd.setEditTextChangedListener(() -> changes[0]++);
        EditText et = pwd.passwordInput;
        pwd.setText(" pw ");
        assertEquals(1, changes[0]);
        // getText trims, while the field itself still holds the 4-character " pw ".
        assertEquals("pw", pwd.getText());
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        pwd.toggleButton.performClick();
        assertFalse(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Turning the mask off keeps the cursor at the end of the raw text, index 4.
        assertEquals(4, et.getSelectionStart());
        pwd.toggleButton.performClick();
        assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
        // 25 characters go in and the field keeps 20.
        pwd.setText("x".repeat(25));
        assertEquals(20, et.length());
        tapClear(pwd, et);
        assertEquals(0, et.length());
    }

    @Test
    public void drawableTapsCountFromTheFieldsOwnEdges() {
        EditText et = new EditText(activity);
        ColorDrawable left = new ColorDrawable(), right = new ColorDrawable();
        left.setBounds(0, 0, 20, 20);
        right.setBounds(0, 0, 20, 20);
        et.setCompoundDrawables(left, null, right, null);
        et.setPadding(0, 0, 0, 0);
        // Touch x is relative to the view, which is 400 px wide, so the left drawable covers x
        // 0–20 and the right one x 380–400. x=10 gives L, x=100 hits neither, and x=390 gives R,
        // which yields "LR".
        et.layout(200, 0, 600, 50); // behind a 200 px label, as the phone field stands
        StringBuilder taps = new StringBuilder();
        new DrawableTouchHelper().bindEditText(et, new DrawableTouchHelper.OnDrawableClickListener() {
            public void onLeft(View v, Drawable d) {
                taps.append("L");
            }

            public void onRight(View v, Drawable d) {
                taps.append("R");
            }
        });
        for (int x : new int[]{10, 100, 390}) {
            et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        }
        assertEquals("LR", taps.toString());
    }

    @Test
    public void phoneGroupsElevenDigitsClearsAndHidesTheCode() {
        PhoneEditText phone = new PhoneEditText(activity);
        phone.setMessageListener(new MessageListener() {
            public void onSuccess(int code, String msg) {
                heard = code + msg;
            }

            public void onFail(String msg) {
                heard = msg;
            }
        });
        EditText et = phone.findViewById(ResourceUtils.getId("dalvadex_et_phone", activity));
        // Ten digits report "输入未完成" through onFail; the eleventh reports code 0 with "输入完成", and
        // the number reads back grouped 3-4-4.
        for (char c : "1381234567".toCharArray()) {
            et.append(String.valueOf(c));
        }
        assertEquals("手机号码输入未完成", heard);
        et.append("8");
        assertEquals("138 1234 5678", phone.getPhoneNumStr());
        assertEquals("0手机号码输入完成", heard);
        tapClear(phone, et);
        // After the clear tap the raw number is empty.
        assertEquals("", phone.getPhoneNum());
        TextView code = phone.findViewById(ResourceUtils.getId("dalvadex_et_phone_num", activity));
        assertEquals("+86", code.getText().toString());
        // The +86 country-code view is hidden by setting it GONE.
        phone.hideLeftCode();
        assertEquals(View.GONE, code.getVisibility());
    }
}
