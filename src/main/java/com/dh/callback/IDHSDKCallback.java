/*
 * One method carries every result: request code, result code and data.
 */
package com.dh.callback;

/**
 * SDK 结果回调: 平台/插件把每个请求的结果交回游戏层。
 */
public interface IDHSDKCallback {
	void onDALVADEXResult(int requestCode, int resultCode, String data);
}
