/*
 * Application whose onCreate builds the AppOpenManager, kept public for tests.
 */
package org.valneno.menu.all;

import android.app.Application;

import org.valneno.business.AppOpenManager;

public class App extends Application {
	public AppOpenManager appOpenManager;

	@Override
	public void onCreate() {
		super.onCreate();
		appOpenManager = new AppOpenManager(this);
	}
}
