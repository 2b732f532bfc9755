/*
 * Adapts java.util.Observer to an ObserverCallback. When the observed MyObservable notifies,
 * update stores it, logs its code and passes the observable and data unchanged to the callback
 * given at construction.
 */
package com.jalnorix.bbs.ui.observer;

import com.jalnorix.bbs.http.callback.ObserverCallback;
import com.jalnorix.lib.util.UiUtils;

import java.util.Observable;
import java.util.Observer;

public class MyObserver implements Observer {
	
	private ObserverCallback callback;
	private MyObservable myObservable;
	
	public MyObserver(ObserverCallback callback) {
		this.callback=callback;
	}
	
	/**
	 * 获得被观察者
	 */
	public MyObservable getMyObservable() {
		return myObservable;
	}
	/**
	 * 设置被观察者
	 */
	public void setMyObservable(MyObservable myObservable) {
		this.myObservable = myObservable;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Each notification overwrites the field set through setMyObservable; any notifier that is
		// not a MyObservable throws ClassCastException here.
		myObservable=(MyObservable) observable;
		UiUtils.log("观察者", "观察者得到更新，code="+myObservable.getCode());
		//将具体处理留给调用该观察者的后续操作
		callback.update(observable, data);
	}
}
