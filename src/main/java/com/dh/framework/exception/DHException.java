package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

/**
 * SDK 异常包装: new DHException(e).log() 把原异常及堆栈写入 SDK 日志。
 */
public class DHException extends Exception {
	public DHException(Throwable cause) {
		super(cause);
	}

	public void log() {
		// Logs the cause's stack trace, not this wrapper's, so the log points at the original
		// throw site.
		Log.e(android.util.Log.getStackTraceString(getCause()));
	}
}
