/*
 * Chat room record whose text fields start empty rather than null.
 */
package com.valrerel.app.json;

public class ChatroomInfo {
	public int ID;
	public String Code = "";
	public int Creator;
	public String Name = "";
	public String Description = "";
	public String CreateTime = "";
	public String LastActTime = "";
	public int GameID;
	public boolean Disable;
}
