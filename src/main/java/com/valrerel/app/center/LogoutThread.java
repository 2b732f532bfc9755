/*
 * Thread that runs the session manager's logout off the caller's thread; CenterWebClient2 starts
 * one for logout pages.
 */
package com.valrerel.app.center;

import com.valrerel.app.MainApp;

class LogoutThread extends Thread {
	
	final CenterWebClient2 webClient;
	
	LogoutThread(CenterWebClient2 overrideWebClient) {
		this.webClient = overrideWebClient;
	}
	
	@Override
	public void run() {
		MainApp.getInstance().sessionManager.logout();
	}
}
