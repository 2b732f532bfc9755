package com.jalnorix.bbs.ui.observer;

import java.util.Observable;

/**
 * The observed unread-message count (AppConstants.myObservable): setCode then change() tells
 * every observer.
 */
public class MyObservable extends Observable {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/** Marks the count changed and notifies the observers with it. */
	public void change() {
		// notifyObservers does nothing unless setChanged comes first; the count goes along as the
		// argument.
		setChanged();
		notifyObservers(code);
	}
}
