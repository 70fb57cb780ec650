package com.dh.framework.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.ConfigManager;

import java.util.List;

/**
 * Application entry point; framework setup runs only in the main app process, where the process
 * name equals the package name.
 */
public class DHApplication extends Application{
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//获取当前运行的pid，防止相关服务进程重复执行
		if (!isMainProcess(base)) {
			return;
		}
		Log.d("DHApplication", "attachBaseContext current process");
		DHFramework.DHConfig conf = DHFramework.getInstance().getConf(base);
		// MultiDex must be installed before any class from a secondary dex is touched, so it
		// precedes ConfigManager.initApp.
		boolean isMultidex = conf.DATA.getBoolean("dh_multidex");
		if (isMultidex) {
			MultiDex.install(base);
			Log.i("DHUnion", "install multidex");
		}
		
		ConfigManager.initApp(base);
	}
	
	/**
	 * Returns true only when this pid's process name equals the package name; false if the pid
	 * isn't listed. When the system gives no process list at all, this is taken as the main process.
	 */
	private boolean isMainProcess(Context context) {
		int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
            if (appProcess.pid == pid) {
            	Log.i("DHUnion", "current processName:" + appProcess.processName);
                return appProcess.processName.equals(context.getPackageName());
            }
        }
        
        return false;
	}
	
}
