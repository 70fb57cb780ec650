/*
 * Turns taps on an EditText's left and right compound drawables into listener callbacks.
 * bindEditText must run first, because it stores the field and the listener and installs the touch
 * listener. On ACTION_UP, that listener compares the touch x position with each drawable's area
 * and calls onLeft or onRight.
 */
package com.dalvadex.common.clickable;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dh.logsdk.log.Log;

public final class DrawableTouchHelper {

    public interface OnDrawableClickListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    private EditText editText;
    private OnDrawableClickListener listener;
    private int paddingLeft;
    private int paddingRight;

    public final void bindEditText(EditText editText, OnDrawableClickListener listener) {
        this.editText = editText;
        this.editText.setOnTouchListener(touchListener);
        this.listener = listener;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        Drawable left = editText.getCompoundDrawables()[0];
                        // Indexes 0 and 2 of getCompoundDrawables are the left and right
                        // drawables, and either one may be null.
                        Drawable right = editText.getCompoundDrawables()[2];

                        // The left zone runs from 0 to the drawable width plus the left padding
                        // plus the drawable padding, for example 48 + 16 + 8 = 72. The right zone
                        // starts at the view width minus the same three amounts, for example 300 -
                        // 48 - 16 - 8 = 228. The left side is tested first, so a tap in both zones
                        // calls only onLeft.
                        if (left != null && event.getX() <= (left.getBounds().width() + editText.getPaddingLeft() + editText.getCompoundDrawablePadding())) {
                            listener.onLeft(v, left);
                            Log.d("width():" + left.getBounds().width());
                        } else if (right != null && event.getX() >= (editText.getRight() - editText.getLeft() - right.getBounds().width() - editText.getPaddingRight() - editText.getCompoundDrawablePadding())) {
                            listener.onRight(v, right);
                            Log.d("width():" + right.getBounds().width());
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the EditText's own touch handling
            // still runs after the callback.
            return false;
        }
    };
}
