/*
 * Wraps an inflated password field and a show/hide button in one LinearLayout and caps input
 * length. Every constructor runs init, which inflates the layout, finds the EditText and button by
 * resource name, and then wires three listeners. The button switches between masked and plain
 * text. A TextWatcher notifies the optional changedListener and truncates overlong input. A
 * DrawableTouchHelper clears the field. The watcher reads maxLength and changedListener on each
 * change, so values set after construction still apply.
 */
package com.dalvadex.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvadex.common.clickable.DrawableTouchHelper;
import com.dalvadex.common.ui.widget.listener.EditTextChangedListener;
import com.dalvadex.pay.web.PayWebDialog;

public class PasswordEditText extends LinearLayout {

    private Context context;
    EditText passwordInput;
    ImageButton toggleButton;
    private View view;
    private View container;
    private EditTextChangedListener changedListener;

    public PasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent and then added with MATCH_PARENT params, so the inflated
        // layout fills this widget.
        view = LayoutInflater.from(context).inflate(PayWebDialog.getLayoutId("dalvadex_view_et_password", context), null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        passwordInput = view.findViewById(PayWebDialog.getId("dalvadex_view_pwd_edittext", this.context));
        view.findViewById(PayWebDialog.getId("dalvadex_view_edittext_layout", this.context));
        toggleButton = view.findViewById(PayWebDialog.getId("dalvadex_view_edittext_btn", this.context));
        // Inside the anonymous listener, this means the listener, so self gives access to this
        // widget's context field.
        final PasswordEditText self = this;
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's tag holds the visibility state: "close" means masked, so a click
                // reveals the text; any other tag value masks it again.
                if (toggleButton.getTag().toString().equals("close")) {
                    toggleButton.setTag("show");
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    toggleButton.setImageResource(PayWebDialog.getDrawableId("dalvadex_pwd_show_bg", self.context));
                } else {
                    toggleButton.setTag("close");
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    toggleButton.setImageResource(PayWebDialog.getDrawableId("dalvadex_pwd_close_bg", self.context));
                }
                // Puts the cursor back at the end of the text after the transformation swap.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String text = charSequence.toString();
                // The listener fires before any truncation, so an overlong edit reports twice:
                // once for the 21-character text and again when the setText below re-fires this
                // watcher with 20.
                if (changedListener != null){
                    changedListener.onEditTextChanged();
                }
                //最大长度限制
                if (text.length() > maxLength) {
                    // With maxLength 20, pasting into 18 characters to make 23 keeps the first 20
                    // and puts the cursor at 20, the end.
                    passwordInput.setText(text.subSequence(0, maxLength));
                    passwordInput.setSelection(maxLength);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        DrawableTouchHelper drawableTouchHelper = new DrawableTouchHelper();
        drawableTouchHelper.bindEditText(passwordInput, new DrawableTouchHelper.OnDrawableClickListener() {

            @Override
            public void onRight(View v, Drawable drawable) {
                // Empties the field when the helper reports a touch on the right drawable; left
                // touches do nothing.
                passwordInput.setText("");
                passwordInput.setSelection(0);
            }

            @Override
            public void onLeft(View v, Drawable drawable) {

            }
        });
    }

    public void setHint(String hint) {
        if (passwordInput != null) {
            passwordInput.setHint(hint);
        }
    }

    public String getText() {
        String result = "";
        if (passwordInput != null) {
            // Leading and trailing whitespace is dropped; an empty string comes back if the input
            // view was not found.
            result = passwordInput.getText().toString().trim();
        }
        return result;
    }

    public void setText(String s) {
        if (passwordInput != null) {
            passwordInput.setText(s);
        }
    }

    /**
     * Upper bound read by the watcher in init; being package-private, classes in this package can
     * change it.
     */
    int maxLength = 20;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setEditTextChangedListener(EditTextChangedListener changedListener){
        this.changedListener = changedListener;
    }
}
