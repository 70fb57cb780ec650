/*
 * Builds a phone-number field from an inflated layout that holds an area-code label and an
 * EditText, and formats typed digits into 3-4-4 groups. Every constructor runs init, which wires a
 * TextWatcher. The watcher regroups the digits after single-character typing, trims the text to 13
 * characters, and tells the optional messageListener whether exactly 11 digits are present. A
 * DrawableTouchHelper clears the field on a right-drawable touch. The public methods set the hint,
 * hide the label or the right drawable, and read the number with or without its spaces.
 */
package com.dalvadex.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.common.clickable.DrawableTouchHelper;
import com.dalvadex.login.common.listener.MessageListener;
import com.dalvadex.pay.web.PayWebDialog;

public class PhoneEditText extends LinearLayout {
    private EditText phoneInput;
    private TextView areaCodeView;
    private Drawable clearIcon;
    private View view;
    private MessageListener messageListener;

    public PhoneEditText(Context context) {
        super(context);
        init(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(PayWebDialog.getLayoutId("dalvadex_phone_et_view", context), null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        phoneInput = view.findViewById(PayWebDialog.getId("dalvadex_et_phone", context));
        areaCodeView = view.findViewById(PayWebDialog.getId("dalvadex_et_phone_num", context));
        final PhoneEditText self = this;
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped first so the grouping below always starts from bare digits,
                // whatever spacing the field held.
                String phoneStr = s.toString().replaceAll(" ", "");
                StringBuffer grouped = new StringBuffer();
                //自定加空格
                if (start != 0 && count == 1) {
                    for (int i = 0; i < phoneStr.length(); i++) {
                        // A space follows the third and seventh digits: 13812345678 becomes "138
                        // 1234 5678", 13 characters.
                        if (i != 2 && i != 6) {
                            grouped.append(phoneStr.charAt(i));
                        } else {
                            grouped.append(phoneStr.charAt(i));
                            grouped.append(" ");
                        }
                    }
                    // This setText re-fires the watcher with start 0, so the grouping branch does
                    // not run again on that pass.
                    phoneInput.setText(grouped);
                    // A twelfth digit gives 14 characters, "138 1234 56789"; the cursor is capped
                    // at 13 here, and the extra digit is cut just below.
                    phoneInput.setSelection(grouped.length()>13?13:grouped.length());
                }
                //删除多余字符
                if(grouped.length()>=13){
                    phoneInput.setText(grouped.subSequence(0, 13));
                    phoneInput.setSelection(13);
                }
                //添加文字变化监听
                if(messageListener != null){
                    // Only exactly 11 digits counts as complete; fewer or more report failure.
                    if(self.getPhoneNum().length()==11){
                        messageListener.onSuccess(0,"手机号码输入完成");
                    }else{
                        messageListener.onFail("手机号码输入未完成");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        DrawableTouchHelper drawableTouchHelper = new DrawableTouchHelper();
        drawableTouchHelper.bindEditText(phoneInput, new DrawableTouchHelper.OnDrawableClickListener() {

            @Override
            public void onRight(View v, Drawable drawable) {
                // Empties the field when the helper reports a right-drawable touch; left touches
                // do nothing.
                phoneInput.setText("");
                phoneInput.setSelection(0);
            }

            @Override
            public void onLeft(View v, Drawable drawable) {

            }
        });
    }

    private void clearRightDrawable(boolean show) {
        phoneInput.setCompoundDrawables(phoneInput.getCompoundDrawables()[0],
                phoneInput.getCompoundDrawables()[1],
                null,
                phoneInput.getCompoundDrawables()[3]);
    }

    public void setTextHint(CharSequence charSequence) {
        phoneInput.setHint(charSequence);
    }

    public void hideLeftCode() {
        areaCodeView.setVisibility(GONE);
    }

    public void hideRightButton() {
        // getCompoundDrawables returns left, top, right and bottom, so indices 0, 1 and 3 are kept
        // and only the right drawable is removed.
        phoneInput.setCompoundDrawables(phoneInput.getCompoundDrawables()[0],
                phoneInput.getCompoundDrawables()[1],
                null,
                phoneInput.getCompoundDrawables()[3]);
    }

    /**
     * Returns the text as displayed, spaces included, for example "138 1234 5678".
     */
    public String getPhoneNumStr(){
        return phoneInput.getText().toString();
    }


    public String getPhoneNum() {
        // Digits only, for example "13812345678"; the watcher checks this value for length 11.
        return phoneInput.getText().toString().replaceAll(" ", "");
    }


    public void setMessageListener(MessageListener messageListener){
        this.messageListener = messageListener;
    }

}
