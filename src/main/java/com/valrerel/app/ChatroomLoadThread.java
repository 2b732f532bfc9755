/*
 * Builds a new chatroom repository on the app and, using its first room, sets the app's pending
 * state and URL and binds push to that room.
 */
package com.valrerel.app;

import com.valrerel.app.data.ChatroomRepository;
import com.valrerel.app.json.ChatroomInfo;
import com.valrerel.app.receiver.GexinSdkMsgReceiver;

/**
 * 加载聊天室列表，取第一个聊天室并绑定推送
 */
class ChatroomLoadThread extends Thread {

	final MainApp app;

	ChatroomLoadThread(MainApp app) {
		this.app = app;
	}

	@Override
	public void run() {

		this.app.sharedDataHelper = new ChatroomRepository(MainApp.instance);
		// With no rooms, chatroomInfo keeps whatever value it already had, and that room is still
		// bound below if it is non-null.
		if(this.app.sharedDataHelper.getChatrooms()!=null&&this.app.sharedDataHelper.getChatrooms().size()>0){
			this.app.chatroomInfo =this.app.sharedDataHelper.getChatrooms().get(0);
		}

		if(this.app.chatroomInfo!=null){
			this.app.pendingState = this.app.chatroomInfo.ID;
			// The pending URL is the room name followed by the 聊天室 suffix.
			this.app.pendingUrl = this.app.chatroomInfo.Name + "聊天室";
			GexinSdkMsgReceiver.bindChatroom(MainApp.instance, this.app.pendingState);
		}
	}
}
