/*
 * Static logging front end with two routes. The one- and two-argument d, w and e calls go straight
 * to a console logger, choosing AndroidLog when DHLogUtils.isAndroid() is true and JavaLog
 * otherwise. The calls that take an event type and model go through a private singleton to
 * DHLogManager.log, adding the level char from LoggerLevel. Exceptions thrown by DHLogManager are
 * printed rather than passed to the caller.
 */
package com.dh.log;

import com.dh.log.base.util.AndroidLog;
import com.dh.log.base.util.DHLogUtils;
import com.dh.log.base.util.JavaLog;

public final class DHLogger {
	public static final String SDK_NAME = "logger";
	public static final String SDK_VERSION = "1.8.28.231117";
	
	/**
	 * Level chars handed to DHLogManager; the d, w and e methods each pass the matching one.
	 */
	public static final class LoggerLevel {
		public static final char NOMAL = 'd';
		public static final char WRONG = 'w';
		public static final char ERROR = 'e';
	}
	
	public class LoggerModel {
		public static final String UPSERVER_ECHO = "0";
	}
	
	/**
	 * Created eagerly and used only to reach the private instance log method; the private
	 * constructor keeps it the only instance.
	 */
	private static final DHLogger mDHlogger = new DHLogger();

	private DHLogger() {
	}

	public static String getDHLoggerVersion() {
		return SDK_VERSION;
	}

	
	
	/**
	 * The platform check runs on every call; this class caches no result.
	 */
	public static void d(String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.d(log);
		} else {
			JavaLog.d(log);
		}
	}

	public static void w(String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.w(log);
		} else {
			JavaLog.w(log);
		}
	}

	public static void e(String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.e(log);
		} else {
			JavaLog.e(log);
		}
	}

	public static void d(String tag, String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.d(tag, log);
		} else {
			JavaLog.d(tag, log);
		}
	}

	public static void w(String tag, String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.w(tag, log);
		} else {
			JavaLog.w(tag, log);
		}
	}

	public static void e(String tag, String log) {
		if (DHLogUtils.isAndroid()) {
			AndroidLog.e(tag, log);
		} else {
			JavaLog.e(tag, log);
		}
	}

	/**
	 * The end flag is not forwarded, so this gives the same result as the three-argument d; the
	 * four-argument w and e below follow the same pattern.
	 */
	public static void d(String eventType, String loggerModel, boolean end, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.NOMAL);
	}

	public static void w(String eventType, String loggerModel, boolean end, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.WRONG);
	}

	public static void e(String eventType, String loggerModel, boolean end, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.ERROR);
	}

	public static void d(String eventType, String loggerModel, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.NOMAL);
	}

	public static void w(String eventType, String loggerModel, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.WRONG);
	}
	
	public static void e(String eventType, String loggerModel, String log) {
		mDHlogger.log(eventType, loggerModel, log, LoggerLevel.ERROR);
	}
	
	@Deprecated
	public static void d(String eventType, int loggerModel, boolean end, String log) {
	}

	@Deprecated
	public static void w(String eventType, int loggerModel, boolean end, String log) {
	}

	@Deprecated
	public static void e(String eventType, int loggerModel, boolean end, String log) {
	}
	
	@Deprecated
	public static void log(String eventType, int type, String data) {
	}
	
	/**
	 * Passes no level, so it reaches the three-argument DHLogManager.log rather than the
	 * level-carrying one.
	 */
	public static void log(String eventType, String type, String data) {
		try {
			DHLogManager.log(eventType, type, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void log(String eventType, String type, String log, char level) {
		try {
			DHLogManager.log(eventType, type, log, level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
