/*
 * Reads the chatroom list back from the "chatrooms" entry of the private "chatrooms" preferences
 * and parses it with Gson into ChatroomJson, returning its Data list.
 */
package com.valrerel.app.data;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.app.json.ChatroomInfo;
import com.valrerel.app.json.ChatroomJson;

import java.util.List;

/**
 * The chatroom list kept in the "chatrooms" preferences as ChatroomJson.
 */
public class ChatroomRepository {

	final Context context;

	public ChatroomRepository(Context context) {
		this.context = context;
	}

	public List<ChatroomInfo> getChatrooms() {
		String json = context.getSharedPreferences("chatrooms", Context.MODE_PRIVATE)
				.getString("chatrooms", null);
		// When nothing has been saved yet, the result is null rather than an empty list, so
		// callers must check for it.
		if (json == null) {
			return null;
		}
		ChatroomJson chatrooms = new Gson().fromJson(json, ChatroomJson.class);
		return chatrooms == null ? null : chatrooms.Data;
	}
}
