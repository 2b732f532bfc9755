package com.talnelin.heartstoneyp.implement;

/**
 * 发送框事件
 */
public interface OnPostEvent {
	/**
	 * PlayerActivity does nothing on this event.
	 */
	void onExtraClick();

	/**
	 * @return true when the text was taken, which closes the keyboard
	 */
	boolean onSendClick(String text);
}
