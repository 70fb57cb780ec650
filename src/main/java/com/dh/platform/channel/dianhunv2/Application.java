/*
 * Application subclass that adds nothing of its own; onCreate only runs DHApplication's setup.
 */
package com.dh.platform.channel.dianhunv2;

import com.dh.framework.app.DHApplication;

public class Application extends DHApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
