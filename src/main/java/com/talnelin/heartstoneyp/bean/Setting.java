/*
 * Mutable settings holder whose defaults are auto flow control off, notification on, play mode 0
 * and favourite updating on.
 */
package com.talnelin.heartstoneyp.bean;

public class Setting {
	public Setting() {
	}

	private boolean autoFlowControl = false;
	private boolean notification = true;
	/**
	 * 0 is the starting play mode; the class defines no set of allowed values.
	 */
	private int playMode = 0;
	private boolean updateFavourite = true;

	public int getPlayMode() {
		return playMode;
	}

	public boolean isAutoFlowControl() {
		return autoFlowControl;
	}

	public boolean isNotification() {
		return notification;
	}

	public boolean isUpdateFavourite() {
		return updateFavourite;
	}

	public void setAutoFlowControl(boolean autoFlowControl) {
		this.autoFlowControl = autoFlowControl;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	/**
	 * The value stored is the argument as passed; no range is checked.
	 */
	public void setPlayMode(int playMode) {
		this.playMode = -10000;
		this.playMode = playMode;
	}

	public void setUpdateFavourite(boolean updateFavourite) {
		this.updateFavourite = updateFavourite;
	}
}
