package com.talnelin.heartstoneyp.implement;

/**
 * 视频播放事件
 */
public interface OnVideoPlayEvent {

	/**
	 * 播放结束
	 */
	void onEnd();

	/**
	 * 发生错误
	 * 
	 * @param code
	 *            错误码
	 */
	void onError(int code);

	/**
	 * 播放暂停
	 */
	void onPause();

	/**
	 * 开始播放
	 */
	void onPlay();

	/**
	 * 初始化视频变换比例
	 */
	void onRatioChanged(int ratio);
}
