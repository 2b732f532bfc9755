/*
 * Response code and message wrapped around a list of ChatroomInfo rooms.
 */
package com.valrerel.app.json;

import java.util.List;

public class ChatroomJson {
	public String ResponseMsg = "";
	public int ResponseCode;
	public List<ChatroomInfo> Data;
}
