/*
 * Application subclass that only runs the default startup.
 */
package com.zenbetro;

import android.app.Application;

public class BJP_Application extends Application  {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
