/*
 * Exposes one shared SDK platform object, taken from DALVADEXPlatform.getInstance() when the class
 * loads, together with the SDK version string.
 */
package com.dalvadex;

import com.dalvadex.sdk.DALVADEXPlatform;
import com.dalvadex.sdk.IDHSDKPlatform;

/**
 * sdk API入口文件
 * sdk对外接口的访问入口，第三方调用DHSDK的入口
 */
public class DHSDKAPI {
    /**
     * 当前sdk版本号
     */
    public final static  String VER = "2.3.5";

	/**
	 * SDK平台对象
	 */
	private final static IDHSDKPlatform platform = DALVADEXPlatform.getInstance();

	/**
	 * 获取第三方调用SDK的入口
	 * @return sdk入口接口对象
	 */
	public static IDHSDKPlatform getInstance() {
		return platform;
	}
}
