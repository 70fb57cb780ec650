/*
 * A modal loading dialog with an indeterminate spinner above a centered white text line, built in
 * code and closable neither by back nor by touching outside. The constructor, setTipsText,
 * showDialog and dismissDialog each hand their UI work to the main thread, through runOnUiThread
 * when the context is an Activity and through DHFramework.MAINLOOP_HANDLER otherwise. The context
 * is held weakly, so once it is collected those calls do nothing. Views are built in a posted
 * runnable, so a setTipsText call made before it runs finds tipsTextView null and only logs.
 */
package com.dh.framework.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

import java.lang.ref.WeakReference;

/**
 * 组件： 加载提示框
 * 
 */

public class DHLoadingDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView tipsTextView;
	/**
	 * Weak so the dialog does not hold its context alive; every method re-reads it and skips its
	 * work when it has been cleared.
	 */
	private WeakReference<Context> contextRef;

	public DHLoadingDialog(final Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		contextRef = new WeakReference<Context>(context);
		Context ctx = contextRef.get();
		if(ctx instanceof Activity) {
			((Activity) ctx).runOnUiThread(new Runnable(){
				@Override
					public void run() {
						// Runs later on the main thread; until then progressBar and tipsTextView
						// stay null.
						buildLayout(context);
					}
			});
		}else {
			DHFramework.MAINLOOP_HANDLER.post(new Runnable(){
				@Override
				public void run() {
					buildLayout(context);
				}
			});
		}
		
		
	}
	
	public void setTipsText(String tipsId) {
		Log.d("DHLoadingDialog setTipsText called,"+tipsId);
		// tipsId is a resource name looked up through DHResourceUtils; an empty result leaves the
		// current text unchanged.
		if(contextRef!=null&&tipsTextView!=null) {
			Context ctx = contextRef.get();
			final String tips = DHResourceUtils.getString(tipsId, ctx);
			if(!TextUtils.isEmpty(tips)) {
				if(ctx instanceof Activity) {
					((Activity) ctx).runOnUiThread(new Runnable(){
						@Override
							public void run() {
									tipsTextView.setText(tips);
							}
					});
				}else {
					DHFramework.MAINLOOP_HANDLER.post(new Runnable(){
						@Override
						public void run() {
							tipsTextView.setText(tips);
						}
					});
				}
			}
			
		}else {
			Log.d("DHLoadingDialog setTipsText null");
		}
	}
	
	private void buildLayout(final Context context) {
		if(context!=null){
			LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			LinearLayout llContainer = new LinearLayout(context);
			llContainer.setOrientation(LinearLayout.VERTICAL);
			llContainer.setLayoutParams(layoutParam);
			progressBar =new ProgressBar(context);
			progressBar.getIndeterminateDrawable().setColorFilter(0xFF009688,PorterDuff.Mode.MULTIPLY);
			// The spinner spans the full width and is 36dp high, converted to pixels by dip2px.
			ViewGroup.LayoutParams loadParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(context, 36));
			llContainer.addView(progressBar,loadParam);
			
			tipsTextView = new TextView(context);
			tipsTextView.setGravity(Gravity.CENTER);
			tipsTextView.setTextSize(14);
			tipsTextView.setTextColor(Color.WHITE);
			tipsTextView.setText("");
			LinearLayout.LayoutParams tipsParam = new LinearLayout.LayoutParams(dip2px(context, 350),LayoutParams.WRAP_CONTENT);
			llContainer.addView(tipsTextView,tipsParam);
			// Adds the container to the dialog's content instead of replacing it.
			addContentView(llContainer, layoutParam);
		}
	}
	
	public void showDialog() {
		Context context = contextRef.get();
		if(context!=null){
			if(context instanceof Activity){
				Log.i("runOnUiThreadShow");
				((Activity)context).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						showIfReady();
					}
				});
			}else {
				Log.i("handlerShow");
				DHFramework.MAINLOOP_HANDLER.post(new Runnable(){
					@Override
					public void run() {
						showIfReady();
					}
				});
			}
		}
	}
	
	@SuppressLint("NewApi")
	private synchronized void showIfReady() {
		Context context = contextRef.get();
		if(context!=null){
			if(context instanceof Activity
					&&!((Activity)context).isFinishing()
					&&!((Activity)context).isDestroyed()
				&&!isShowing()){
				show();
			}
		}
	}
	
	public void dismissDialog() {
		Context ctx = contextRef.get();
		Log.d("DHLoadingDialog dismiss");
		// isShowing is read on the calling thread before the dismiss is posted, so a dismiss
		// requested while a show is still queued does nothing.
		if(ctx!=null&&isShowing()){
			if(ctx instanceof Activity){
				Log.i("runOnUiThreadDismiss");
				((Activity)ctx).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						dismissWindow();
					}
				});
				
			}else {
				Log.i("handlerDismiss");
				DHFramework.MAINLOOP_HANDLER.post(new Runnable(){
					@Override
					public void run() {
						dismissWindow();
					}
				});
			}
		}
	}
	
	private void dismissWindow() {
		dismiss();
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest pixel: 350dp at density 2.75 gives 962.5 + 0.5 = 963.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
