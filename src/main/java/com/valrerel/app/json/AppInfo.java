/*
 * Mutable holder for one app's name, version, package name, user-app flag, icon drawable and
 * linked GameInfo. All of it is read and written through getters and setters, and only the
 * GameInfo getter does more than return the stored field.
 */
package com.valrerel.app.json;

import android.graphics.drawable.Drawable;

public class AppInfo {
	private String appName = null;
	private String appVersion = null;
	private String packageName = null;
	private GameInfo gameInfo;
	/**
	 * The boxed Boolean stays null until setIsUserApp is called, so unboxing getIsUserApp() in a
	 * condition before then throws NullPointerException.
	 */
	private Boolean isUserApp;
	private Drawable drawable = null;

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	// created on first access so callers never get null
	public GameInfo getGameInfo() {
		if(gameInfo==null) gameInfo = new GameInfo();
		return gameInfo;
	}
	public void setGameInfo(GameInfo inf) {
		// Passing null here clears the link, so the next getGameInfo call builds a new empty
		// GameInfo instead of returning null.
		this.gameInfo = inf;
	}

	public Boolean getIsUserApp() {
		return isUserApp;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setIsUserApp(Boolean isUserApp) {
		this.isUserApp = isUserApp;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
