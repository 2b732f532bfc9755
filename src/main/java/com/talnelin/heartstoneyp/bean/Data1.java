package com.talnelin.heartstoneyp.bean;

/**
 * 弹幕消息: c is "stime,color,mode,size", m the text.
 */
public class Data1 {
	/**
	 * The field names are the JSON keys, which Gson fills in getDanmuKuMsgsFromJson.
	 */
	public String c;
	public String m;
}
