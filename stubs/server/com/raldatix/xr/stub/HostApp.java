package com.raldatix.xr.stub;

import com.valrerel.app.MainApp;

import java.io.IOException;

/**
 * The app as the host starts it under Robolectric (robolectric.properties names it): the
 * stand-in servers come up first, so that every server base the app reads points at them, then
 * MainApp starts as it is.
 */
public class HostApp extends MainApp {

	@Override
	public void onCreate() {
		try {
			StubServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
