/*
 * Shows a splash image at launch and then opens the game activity whose class name comes from the
 * framework config. onCreate closes a second instance that is not the task root unless the intent
 * asks for a restart. Otherwise initSplash loads the config, sets the layout and transparent
 * system bars, and either runs the inherited agreement check or goes straight to playSplash.
 * playSplash reports launch events, then either opens the game at once for a negative duration or
 * starts a fade, optionally with a scale, whose end calls startGameActivity. initSplash sets
 * splash_time and mainClass, and the animation and launch code read them later.
 */
package com.dh.platform.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.widget.splash.BaseSpashActivity;

/**
 * 闪屏页面, 闪屏结束后自动跳转游戏页面
 */
public class SplashActivity extends BaseSpashActivity {
    private Class<?> mainClass = null;// 游戏主界面类
    int splash_time = 0;// 闪屏时长
    boolean hasScaleEffect = false;// 是否有缩放效果
    private ImageView image = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which only initSplash calls; the duplicate-instance
        // branch finishes without ever setting a layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 是否为重启应用
        boolean restart = getIntent().getBooleanExtra("restartApp", false);
        // 不是任务栈根且非重启创建, 关闭 activity
        if (!isTaskRoot() && !restart) {
            Log.d("防止重复启动多个闪屏页面");
            finish();
        } else {
            initSplash();
        }
    }

    private void initSplash() {
        DHFramework.DHConfig config = DHFramework.getInstance().getConf(this);
        String gameAcitivityName = config.DATA.getString("gameAcitivityName");// 游戏主 Activity 类名
        try {
            // If the configured name is missing or no such class exists, the exception is only
            // logged and mainClass stays null, so startGameActivity later logs a failure and
            // leaves this activity open.
            mainClass = Class.forName(gameAcitivityName);
        } catch (Exception e) {
            new DHException(e).log();
        }
        // 设置对象的布局.
        setContentView(DHResourceUtils.getLayout("splash_layout", this));
        /* 状态栏和底部导航栏透明 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the bars are also painted transparent so the splash image shows
            // behind them; on API 19 and 20 only the translucent flags apply.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        image = findViewById(DHResourceUtils.getId("iv_splash", this));
        image.setImageResource(DHResourceUtils.getDrawable("plugin_splash", this));
        // A missing splash_time reads as 0, which playSplash turns into the 3000 ms default.
        splash_time = config.DATA.getInt("splash_time", 0);
        boolean open_splash = config.DATA.getBoolean("open_splash", true);
        if (!open_splash) {
            // Any negative value makes playSplash skip the animation and open the game at once.
            splash_time = -1000;
        }
        boolean close_permission_check = config.DATA.getBoolean("close_permission_check", false);// 是否关闭权限确认
        hasScaleEffect = config.DATA.getBoolean("dh_splash_scale_effect", false);// 是否需要缩放效果
        Log.d("splash_time:" + splash_time);
        int dh_mode = config.DATA.getInt("dh_mode");
        // isFristInstall is evaluated here, again in the condition below and once more inside
        // hasBasicPermission; each call that returns false also refreshes ConfigManager and calls
        // requestAgreement.
        Log.d("isFristInstall:" + isFristInstall(mActivity));
        Log.d("dh_mode:" + dh_mode);
        // The agreement flow below runs only when isFristInstall is true, dh_mode is 1 and
        // close_permission_check is false; any other combination plays the splash directly.
        Log.d("close_permission_check:" + close_permission_check);
        // 展示闪屏之前, 权限检测
        if (isFristInstall(mActivity) && dh_mode == 1 && !close_permission_check) {// 权限检测
            // onFail ends the process; BaseSpashActivity only ever calls onSuccess, even when
            // permissions are denied.
            hasBasicPermission(new PermissionsListener() {
                @Override
                public void onSuccess() {
                    // Runs either synchronously from hasBasicPermission or later from the
                    // agreement dialog or the permission result callback.
                    playSplash(hasScaleEffect);
                }
                @Override
                public void onFail() {
                    Log.d("killProcess");
                    finish();
                    killProcess();
                }
            });
        } else {
            playSplash(hasScaleEffect);
        }
    }

    // 开始播放闪屏, 是否播放缩放动画
    private void playSplash(boolean hasScaleEffect) {
        // Launch and splash-start events are reported even when the splash is skipped.
        uploadLaunchAndSplashStart();// 数据上报, 启动和闪屏开始
        if (splash_time < 0) {// 设置闪屏时长为负数, 不展示闪屏
            // 直接进入游戏页面
            startGameActivity();
        } else { // 渐渐出现闪屏
            // Examples: 0 becomes 3000 ms, 12000 and 8000 both become 8000 ms, and 5000 stays 5000
            // ms.
            if (splash_time == 0) {// 默认时长
                splash_time = 3000;
            } else if (splash_time >= 8000) {// 最大时长
                splash_time = 8000;
            } else {// 配置时长
                splash_time = splash_time;
            }
            if (hasScaleEffect) {
                scaleAlphaAnimation();// 缩放透明动画
            } else {
                appendAnimation();// 透明动画
            }
        }
    }

    /**
     * 透明动画
     */
    private void appendAnimation() {
        Log.d("appendAnimation:" + splash_time);
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the view is only touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(0.2f, 1.0f);
                ani.setRepeatMode(Animation.REVERSE);
                ani.setRepeatCount(1);
                // With one REVERSE repeat the fade goes from 0.2 to full opacity and back, two
                // passes of half the duration each, so the whole splash lasts splash_time; for
                // 3000 ms each pass takes 1500 ms, and onAnimationEnd fires after the second pass.
                int showDuration = splash_time / 2;
                ani.setDuration(showDuration);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.d("闪屏开始");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Log.d("onAnimationRepeat");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // startGameActivity finishes this activity once the game activity has been
                        // started.
                        Log.d("闪屏结束");
                        // 闪屏结束, 直接跳转
                        startGameActivity();
                    }
                });
                image.startAnimation(ani);
            }
        });

    }

    /**
     * 缩放放大进来效果
     */
    private void scaleAlphaAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation ani = new AlphaAnimation(0.2f, 1.0f);
                ani.setRepeatMode(Animation.REVERSE);
                ani.setRepeatCount(1);
                int showDuration = splash_time / 2;
                ani.setDuration(showDuration);
                // Scales from 90% to full size around the image centre over the whole splash_time,
                // while the alpha animation in the same set uses half of it per pass.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setRepeatCount(0);
                scaleAnimation.setDuration(splash_time);
                // Passing true makes both child animations use the set's interpolator.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(scaleAnimation);
                set.addAnimation(ani);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.d("闪屏开始");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Log.d("onAnimationRepeat");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.d("闪屏结束");
                        // 闪屏结束
                        startGameActivity();
                    }
                });
                image.startAnimation(set);
            }
        });
    }

    /**
     * 开始游戏页面
     */
    private void startGameActivity() {
        Log.d("startGameActivity");
        // When mainClass is null nothing is reported or started, and the splash stays on screen
        // with the back key blocked.
        if (mainClass != null) {
            // 闪屏完成
            uploadSplashFinish();
            // 跳转到游戏 Activity
            Intent intent = new Intent(this, mainClass);
            // overridePendingTransition must come right after startActivity to replace its
            // transition, and finish removes the splash so that back from the game does not return
            // to it.
            startActivity(intent);
            // 去掉切换动画（达到闪屏页面无动画加载效果）
            overridePendingTransition(0, 0);
            // 闪屏结束, 关闭当前 Activity
            finish();
        } else {
            Log.d("gameActivity读取失败");
        }
    }

    /** 屏蔽返回键, 避免跳过闪屏 */
    @Override
    public void onBackPressed() {
    }

}
