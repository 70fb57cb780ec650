/*
 * Launch activity that shows a splash image before starting the game. onCreate closes duplicate
 * launches, then initSplash reads the game activity class and splash settings from channel config,
 * sets up a translucent full-screen layout and, on first install, may wait for a basic permission
 * check. playSplash reports the splash start and initializes the SDK. It then either starts the
 * game at once or fades the image in for splash_time milliseconds, after which startGameActivity
 * opens the game and finishes this screen.
 */
package com.dh.platform.channel.dianhunv2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dh.DALVADEXHelper;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.widget.splash.BaseSpashActivity;
import com.dalvadex.DHSDKAPI;

public class SplashActivity extends BaseSpashActivity {

	private Class< ? > mainClass = null;

	private ImageView image = null;

	/**
	 * Splash length in milliseconds: a negative value skips the fade, and playSplash turns 0 into
	 * 3000.
	 */
	int splash_time = 0;//默认3秒
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DALVADEXHelper.doOnCreate(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean restart = getIntent().getBooleanExtra("restartApp", false);
		// A launch into a task where this is not the root activity is closed at once, unless the
		// intent carries restartApp=true.
		if (!isTaskRoot() && !restart) {
			Log.d("防止重复启动多个闪屏页面");
			finish();
		} else {
			initSplash();
		}
	}

	private void initSplash() {
		DHFramework.DHConfig config = DHFramework.getInstance().getConf(this);

		// 游戏主Activity
		String gameAcitivityName = config.DATA.getString("gameAcitivityName");
		try {
			// If the configured name is absent or cannot be loaded, mainClass stays null and
			// startGameActivity only logs, so the splash screen stays open.
			mainClass = Class.forName(gameAcitivityName);
		} catch (Exception e) {
			new DHException(e)
					.log();
		}

		setContentView(DHResourceUtils.getLayout("splash_layout", this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		//适配android 5.0版本以上状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(Color.TRANSPARENT);//状态栏颜色
			//导航栏颜色也可以正常设置
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
		}
		image = findViewById(DHResourceUtils.getId("iv_splash", this));
		image.setImageResource(DHResourceUtils.getDrawable("plugin_splash",this));

		splash_time = config.DATA.getInt("splash_time", 0);
		boolean open_splash = config.DATA.getBoolean("open_splash", true); //控制闪屏是否开启
		if(!open_splash){
			// Turning the splash off forces a negative time, which playSplash treats as starting
			// the game at once.
			splash_time = -1000;
		}
		boolean close_permission_check = config.DATA.getBoolean("close_permission_check", false);
		Log.d("splash_time:" + splash_time);
		int dh_serverId =  config.DATA.getInt("dh_serverId");
		Log.d("isFristInstall:"+ isFristInstall(mActivity));
		Log.d("dh_serverId:" + dh_serverId);
		Log.d("close_permission_check:" + close_permission_check);
		//安装后第一次打开游戏,检查基础权限
		if(isFristInstall(mActivity) && dh_serverId != 9999 && !close_permission_check){

			// Runs only on first install, when dh_serverId is not 9999 and close_permission_check
			// is false; a refusal finishes the activity and kills the process, so the game never
			// starts.
			hasBasicPermission(new PermissionsListener() {
				@Override
				public void onSuccess() {
					playSplash();
				}

				@Override
				public void onFail() {
					finish();
					killProcess();

				}
			});
		}else{
			playSplash();
		}
	}

	private void playSplash(){

		//上传闪屏展示事件
		uploadLaunchAndSplashStart();

		// SDK init runs before the game activity starts, on both the skip and the fade path.
		DHSDKAPI.getInstance().init(mActivity);

		// For example, 0 becomes 3000, 5000 stays 5000 and 12000 is capped to 8000; any negative
		// value, including the -1000 set when the splash is off, skips the fade.
		if(splash_time<0){
			startGameActivity();
		}else {
			if(splash_time == 0){ //默认3秒
				splash_time = 3000;
			}else{
				if(splash_time >= 8000){
					splash_time = 8000;  //最大8s
				}else{
					splash_time = splash_time;
				}
			}
			appendAnimation();

		}

	}

	/**
	 * Empty override, so the back key cannot close the splash while it is running.
	 */
	@Override
	public void onBackPressed() {
		//禁止用户点返回,退出apk
	}

	private void appendAnimation() {

		AlphaAnimation ani = new AlphaAnimation(0.0f, 1.0f);
		ani.setRepeatMode(Animation.REVERSE);
		// With zero repeats the fade plays once, so the REVERSE repeat mode never takes effect.
		ani.setRepeatCount(0);
		ani.setDuration(splash_time);

		Log.d("显示闪屏,闪屏时间 " + splash_time + " 毫秒");
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The game starts only when the fade ends.
				startGameActivity();

			}
		});
		image.startAnimation(ani);
	}

	private void startGameActivity() {
		if (mainClass != null) {
			//启动结束,上传闪屏结束事件
			uploadSplashFinish();
			Intent intent = new Intent(SplashActivity.this, mainClass);
			SplashActivity.this.startActivity(intent);
			// 取消动画效果
			overridePendingTransition(0, 0);
			// Finishing removes the splash from the back stack, so pressing back in the game does
			// not return here.
			SplashActivity.this.finish();
		} else {
			Log.d("gameActivity读取失败");
		}
	}
}
