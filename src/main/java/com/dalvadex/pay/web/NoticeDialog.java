/*
 * Wraps a platform Dialog built in code: a bold title, a message and two equal-width buttons in a
 * row. The constructor builds the whole view once. The setters only change texts and click
 * handlers, and show and dismissDialog open and close the dialog. Button listeners are not
 * wrapped, so a handler must call dismissDialog itself if the dialog should close.
 */
package com.dalvadex.pay.web;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、左右两个按钮。
 */
public class NoticeDialog {
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final Button leftButton;
	private final Button rightButton;

	public NoticeDialog(Activity activity, boolean cancelable) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		// 16 dp converted to pixels by screen density, for example 32 px at density 2.0. It is
		// used for the outer padding and for the space around the message.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		titleView = new TextView(activity);
		titleView.setTextSize(18);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		messageView = new TextView(activity);
		messageView.setPadding(0, pad, 0, pad);
		root.addView(titleView);
		root.addView(messageView);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		leftButton = new Button(activity);
		rightButton = new Button(activity);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog.setContentView(root);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
}
