/*
 * Keeps, per Activity, a list of ActivityLifeCycle listeners and forwards each lifecycle call to
 * that Activity's listeners only, while onConfigurationChanged reaches all of them. The map is a
 * WeakHashMap, so an Activity no longer referenced elsewhere drops out with its list even without
 * unRegister. Registration and lookups are synchronized; dispatch iterates a copy outside the
 * lock, so a listener may register or unregister during a callback and the change applies from the
 * next dispatch.
 */
package com.dh.framework.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Activity 生命周期分发: 监听按 Activity 注册, 只收到该 Activity 的回调
 * (onConfigurationChanged 发给所有监听)。
 */
public class DHActivityManager {

	public interface ActivityLifeCycle {
		void onCreate(Activity activity);

		void onStart(Activity activity);

		void onRestart(Activity activity);

		void onResume(Activity activity);

		void onPause(Activity activity);

		void onStop(Activity activity);

		void onDestroy(Activity activity);

		void onBackPressed(Activity activity);

		void onNewIntent(Activity activity, Intent intent);

		void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

		void onConfigurationChanged(Configuration newConfig);
	}

	private static final Map<Activity, List<ActivityLifeCycle>> listeners = new WeakHashMap<Activity, List<ActivityLifeCycle>>();

	public static synchronized void register(Activity activity, ActivityLifeCycle listener) {
		List<ActivityLifeCycle> list = listeners.get(activity);
		if (list == null) {
			list = new ArrayList<ActivityLifeCycle>();
			listeners.put(activity, list);
		}
		// Duplicates are found by equals, so registering the same listener twice still gives one
		// call per event.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public static synchronized void unRegister(Activity activity, ActivityLifeCycle listener) {
		List<ActivityLifeCycle> list = listeners.get(activity);
		if (list != null) {
			list.remove(listener);
			// Empty lists are removed, so the map holds only Activities that have listeners.
			if (list.isEmpty()) {
				listeners.remove(activity);
			}
		}
	}

	/** copy, so a listener may unRegister while being called */
	private static synchronized List<ActivityLifeCycle> of(Activity activity) {
		List<ActivityLifeCycle> list = listeners.get(activity);
		// An Activity never registered gives an empty list, and dispatch for it does nothing.
		return list == null ? new ArrayList<ActivityLifeCycle>() : new ArrayList<ActivityLifeCycle>(list);
	}

	private static synchronized List<ActivityLifeCycle> all() {
		List<ActivityLifeCycle> result = new ArrayList<ActivityLifeCycle>();
		// A listener registered for two Activities appears twice here and gets
		// onConfigurationChanged twice.
		for (List<ActivityLifeCycle> list : listeners.values()) {
			result.addAll(list);
		}
		return result;
	}

	public static void onCreate(Activity activity) {
		// Listeners are called in registration order; one that throws stops the rest for this
		// event.
		for (ActivityLifeCycle l : of(activity)) {
			l.onCreate(activity);
		}
	}

	public static void onStart(Activity activity) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onStart(activity);
		}
	}

	public static void onRestart(Activity activity) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onRestart(activity);
		}
	}

	public static void onResume(Activity activity) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onResume(activity);
		}
	}

	public static void onPause(Activity activity) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onPause(activity);
		}
	}

	public static void onStop(Activity activity) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onStop(activity);
		}
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onNewIntent(activity, intent);
		}
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		for (ActivityLifeCycle l : of(activity)) {
			l.onActivityResult(activity, requestCode, resultCode, intent);
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		for (ActivityLifeCycle l : all()) {
			l.onConfigurationChanged(newConfig);
		}
	}
}
