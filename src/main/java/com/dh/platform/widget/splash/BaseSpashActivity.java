/*
 * Base splash activity that gates startup behind a user agreement dialog and reports launch
 * analytics. A subclass calls hasBasicPermission with a PermissionsListener. If isFristInstall is
 * false, onSuccess runs at once; otherwise showDialog shows the agreement dialog, whose OK result
 * records consent and calls onSuccess, while any other result kills the process.
 * onRequestPermissionsResult logs each basic permission that was not granted and then calls the
 * same listener. mActivity is set in onCreate and the agreement helpers use it, so they must run
 * after onCreate; uploadLaunchAndSplashStart and uploadSplashFinish report the start and end of
 * the splash.
 */
package com.dh.platform.widget.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.dh.DALVADEXHelper;
import com.dh.framework.DHFramework;
import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ConfigManager;
import com.dh.framework.utils.DHPermissionUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.dh.logsdk.log.Log;

public class BaseSpashActivity extends Activity {
    /**
     * Null until onCreate runs; isFristInstall, showDialog and hasBasicPermission all pass it to
     * UserAgreedUtils.
     */
    public Activity mActivity;
    /** 闪屏时长(单位:毫秒) */
    protected int splash_time = 0;
    /** 权限回调 */
    private PermissionsListener permissionsListener;
    /**
     * Not read anywhere; the permission callback compares the names itself.
     */
    private String[] permissionName = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** 隐藏 Android 系统 UI */
    protected void setSystemUiVisibility() {
        // On API 19 and above IMMERSIVE is added, so the bars stay hidden while the user interacts
        // and reappear only on an edge swipe; older versions get the same flags without it.
        int flags;
        // 高级别版本进行隐藏导航键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        } else {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    /**
     * 权限确认回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are only passed to super and never reach the
        // listener.
        if (requestCode == 65670) {// 基础权限统一回调
            int i = 0;
            for (String s : permissions) {
                // i walks grantResults in step with permissions; a permission takes the denied
                // branch if the system says a rationale should be shown or its result is not
                // PERMISSION_GRANTED.
                if (DHPermissionUtils.shouldShowPermissionRationale(this, s) || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (s.equals(Manifest.permission.READ_PHONE_STATE)) {
                        // 用户拒绝手机状态权限
                        DHLogger.d("211012::SDK_CLIENT_PERMISSION_READ_PHONE_STATE_DENIED", "401",
                                DHLogJson.Json().log("用户未赋予 READ_PHONE_STATE 权限").toJson());

                    } else if (s.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // 用户拒绝读取存储权限
                        DHLogger.d("211013::SDK_CLIENT_PERMISSION_READ_EXTERNAL_STORAGE_DENIED", "401",
                                DHLogJson.Json().log("用户未赋予 READ_EXTERNAL_STORAGE 权限").toJson());

                    } else if (s.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 用户拒绝写入存储权限
                        DHLogger.d("211014::SDK_CLIENT_PERMISSION_WRITE_EXTERNAL_STORAGE_DENIED", "401",
                                DHLogJson.Json().log("用户未赋予 WRITE_EXTERNAL_STORAGE 权限").toJson());
                    }
                    Log.d(s + ":未获取");
                } else {
                    Log.d(s + ":已获取");
                }
                // Advanced on both branches so that grantResults stays aligned with the permission
                // name.
                i++;
            }
            // 基础权限获取结束
            permissionsListener.onSuccess();
        }
    }

    /** 杀死当前进程 */
    public void killProcess() {
        Log.e("killProcess");
        try {
            System.runFinalization();
            // runFinalization runs pending finalizers before the process kills itself by its own
            // pid; any exception is only logged.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            Log.e("killApp", e.getLocalizedMessage());
        }
    }

    /**
     * 是否第一次安装, 或者新装 true: 新安装 false: 已安装
     */
    public boolean isFristInstall(Activity activity) {
        // Returns true when the agreement index has been updated or the app counts as newly
        // installed; only the false path refreshes ConfigManager with the given activity and calls
        // requestAgreement, so each call can have side effects.
        boolean flag = true;
        // 非首次安装且协议没有更新时返回 false
        if (UserAgreedUtils.getInstance(mActivity).isUserAgreedUpdataIndex(mActivity) || UserAgreedUtils.getInstance(
                mActivity).isFristInstall(mActivity)) {
            return flag;
        }
        flag = false;
        ConfigManager.initActivity(activity);// 刷新 activity
        UserAgreedUtils.getInstance(mActivity).requestAgreement(mActivity);
        return flag;
    }

    /**
     * 隐私协议确认接口
     *
     * @param activity 当前 activity
     */
    public void callLebianPrivacyChecked(Activity activity) {
        Log.d("callLebianPrivacyChecked");
        Application app = activity.getApplication();
        // Passes both the Application and the application context to the agreement helper.
        UserAgreedUtils.getInstance(activity).setPrivacyChecked(app, activity.getApplicationContext());
    }

    /** 基础权限确认 */
    public void hasBasicPermission(PermissionsListener listener) {
        // Stored before either branch so that the dialog callback and onRequestPermissionsResult
        // can reach the same listener later.
        permissionsListener = listener;
        if (!isFristInstall(mActivity)) {
            listener.onSuccess();
        } else {
            showDialog();
        }
    }

    /** 展示用户协议弹窗 */
    private void showDialog() {
        String channelName = CacheManager.getString("dh_channelName");
        Log.e(channelName);
        // Keeps the first channel name ever stored: user_agreed_channel is written only while it
        // is empty.
        if (TextUtils.isEmpty(CacheManager.getString("user_agreed_channel"))) {
            CacheManager.put("user_agreed_channel", CacheManager.getString("dh_channelName"));
        }
        UserAgreedUtils.getInstance(mActivity).showUserAgreedsDialog(mActivity, new UserAgreedDialog.MessageListener() {
            @Override
            public void onBack(int code, String msg) {
                Log.d(code + "");
                // SCHEME.OK means the user agreed; any other code records refusal and kills the
                // process without calling onFail.
                if (code == UserAgreedUtils.SCHEME.OK) {// 同意
                    // Consent is recorded as the string "true", and ConfigManager plus the privacy
                    // flag are set up before onSuccess so the splash continues with them in place.
                    CacheManager.put("user_perm_confirm", "true");
                    ConfigManager.initActivity(mActivity);
                    callLebianPrivacyChecked(mActivity);
                    permissionsListener.onSuccess();
                } else {// 不同意则退出游戏
                    // Refusal is stored as "false" before the process is killed, so it is in the
                    // cache for later reads.
                    CacheManager.put("user_perm_confirm", "false");
                    killProcess();
                }
            }
        });
    }

    /** 启动数据上报 */
    protected void uploadLaunchAndSplashStart() {
        // 数据上报 启动游戏
        DHLogger.d("100100::SDK_CLIENT_LAUNCH", "401", DHLogJson.Json().log("game launch").toJson());
        // 数据上报 闪屏开始
        DHLogger.d("100101::SDK_CLIENT_SPLASH_START", "401", DHLogJson.Json().log("SPLASH TO GAME").toJson());
        // 数据上报, 启动方式
        int start = DHSPUtils.getInstance(DHFramework.getInstance().getContext()).getInt("start_type", 1);
        // start_type defaults to 1 and is reported before it is changed, so the first launch
        // reports 1 and later launches report 2.
        DHLogger.log("appstart", "101", DHLogJson.Json().data("start_type", String.valueOf(start)).toJson());
        // 更改启动方式并保存
        if (start == 1) {
            // Only 1 is bumped to 2; any other stored value is written back unchanged.
            start += 1;
        }
        DHSPUtils.getInstance(DHFramework.getInstance().getContext()).setInt("start_type", start);
        Log.d("DHPlatform set start_type finish");
    }

    /** 闪屏结束 */
    protected void uploadSplashFinish() {
        // 发送闪屏结束消息
        DHLogger.d("100109::SDK_CLIENT_SPLASH_END", "401", DHLogJson.Json().log("SPLASH TO GAME").toJson());
        // 标记闪屏已结束
        DALVADEXHelper.splashFinished = true;
    }

    /**
     * Callback a subclass hands to hasBasicPermission; the implementer continues startup from
     * onSuccess.
     */
    public interface PermissionsListener {
        /** 权限检测成功 */
        void onSuccess();

        /** 权限检测失败 */
        void onFail();
    }

    /**
     * Replaces the listener that the dialog and permission callbacks call; hasBasicPermission also
     * overwrites it.
     */
    public void setPermissionsListener(PermissionsListener permissionsListener) {
        this.permissionsListener = permissionsListener;
    }

    /**
     * True on API 23 and above, the versions where permissions are granted at runtime.
     */
    public boolean isMNC() {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return true;
        }
        return false;
    }

}
