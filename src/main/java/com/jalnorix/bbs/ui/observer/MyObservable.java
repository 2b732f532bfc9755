package com.jalnorix.bbs.ui.observer;

import java.util.Observable;

/**
 * 被观察者：登录状态与未读消息数。code 为未读数（私信+系统消息），-1 表示已退出登录。
 */
public class MyObservable extends Observable {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 通知所有观察者
	 */
	public void change() {
		setChanged();
		notifyObservers();
	}
}
