/*
 * Chat message record: room, sender, text, timing, file and image details, plus a local send
 * state.
 */
package com.valrerel.app.json;

public class MessageInfo {
	/**
	 * These are the values for SendState, and new messages start at State_Sending.
	 */
	public static final int State_Sending = 0;
	public static final int State_SendSuccess = 1;
	public static final int State_SendError = 2;
	public int ID;
	public int MessageType;
	public String ResponseMsg = "";
	public int ResponseCode;
	public int RoomID;
	public int Sender;
	public String Nickname = "";
	public String NicknameX = "";
	public String Avatar = "";
	public String Title = "";
	public String Text = "";
	public String CreateTime = "";
	public int ContentType;
	public long UnixTime;
	/**
	 * Text fields start empty, so reading them needs no null check unless something sets them to
	 * null.
	 */
	public String FileName = "";
	public String FileSrc = "";//本地文件或者带后缀
	public String CdnFileSrc = "";//上传到cdn的文件名
	public int ImageWidth;
	public int ImageHeight;
	public long SoundLength;
	public String CdnPostUrl = "";
	public String PostUrl = "";
	
	public int SendState = State_Sending;//发送状态 0=发送中 1=已成功 2=失败
}
