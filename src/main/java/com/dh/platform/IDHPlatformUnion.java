/*
 * Defines what each channel integration provides. Subclasses must implement the SDK version, init,
 * login, pay, exit and destroy. Link, logout, callback setup, role info, named extra calls and
 * activity results have empty default bodies that a channel overrides only when it needs them.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

/**
 * 渠道联运接口: 每个渠道一个 com.dh.platform.channel.&lt;name&gt;.DHPlatform2&lt;name&gt; 单例
 * (PlatformHelper.getPlatformUnion)。可选的功能默认不做任何事。
 */
public abstract class IDHPlatformUnion {

	public abstract String sdkVersion();

	public abstract void init(Activity activity, IDHSDKCallback callback);

	public abstract void login(Activity activity, IDHSDKCallback callback);

	public abstract void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback);

	public abstract void exit(Activity activity, IDHSDKCallback callback);

	public abstract void onDestroy(Activity activity);

	public void link(Activity activity, IDHSDKCallback callback) {
	}

	public void logout(Activity activity, IDHSDKCallback callback) {
	}

	public void setDALVADEXCallback(IDHSDKCallback callback) {
	}

	public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo gameUserInfo) {
	}

	/**
	 * Takes named extra operations with JSON parameters. The default does nothing and never calls
	 * the callback.
	 */
	public void reservatMethod(String methodName, String jsonParams, IDHSDKCallback callback) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
