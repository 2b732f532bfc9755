/*
 * Callbacks a danmaku view gives its host: loaded, and a post's outcome.
 */
package com.talnelin.heartstoneyp.implement;

/**
 * 弹幕事件
 */
public interface OnDanmakuEvent {
	void onDanmakuLoaded();

	void onDanmakuPostFailed();

	void onDanmakuPostSuccess();
}
