/*
 * Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh), which Maven
 * Central doesn't serve: only the members the app calls. The labels of the pull indicators.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** The text shown while pulling, before the pull is far enough. */
	void setPullLabel(CharSequence label);

	/** The text shown once letting go starts a refresh. */
	void setReleaseLabel(CharSequence label);
}
