/*
 * Receives the outcome of a server login: either the filled login result, or a failure code with a
 * message.
 */
package com.dh.platform.login;

import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * 服务端登录结果 (DHPlatform.SDKCfg.login)。
 */
public interface LoginResultListener {
	void onResult(DHPlatformLoginResult result);

	void onFailed(int resultCode, String resultMsg);
}
