package com.valrerel.app.receiver;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Push messages of the Gexin SDK: binds the user to a chatroom's push channel.
 */
public class GexinSdkMsgReceiver {

	public static void bindChatroom(Context context, int chatroomId) {
		// The alias is "chatroom_" plus the id: room 12 gives "chatroom_12".
		PushManager.getInstance().bindAlias(context, "chatroom_" + chatroomId);
	}
}
