package com.talnelin.heartstoneyp.bean;

import com.google.gson.JsonObject;

/*
{
	"mode": 1,
	"relate": 16,
	"color": 0,
	"message": "穿鞋吗？",
	"type": 0,
	"stime": 58.68792724609375,
	"index": 0,
	"dbid": 2,
	"size": 25,
	"mid": "6f550ff9-5515-4c07-b8fb-6c5bd5a29db7"
}
 * */
public class Danmaku {
	/**
	 * Built either from a comma-separated info string or from a JsonObject. Both paths set islock
	 * to 0.
	 */
	private int mode;
	private float stime;
	private int color;
	private String message;
	private int size;
	private int islock;

	public Danmaku(String info, String message) {
		// Expects at least four tokens: stime, hex color, mode and size. Fewer tokens throw
		// ArrayIndexOutOfBoundsException, and bad numbers throw NumberFormatException.
		String[] tokens = info.split(",");
		this.message = message;
		stime = Float.valueOf(tokens[0]);
		// Subtracts 0x1000000 to give a negative int, e.g. "ffffff" gives 16777215 - 16777216 =
		// -1.
		color = Integer.parseInt(tokens[1], 16) - 16777216;
		mode = Integer.valueOf(tokens[2]);
		size = Integer.valueOf(tokens[3]);
		islock = 0;
	}

	public Danmaku(JsonObject xe) {
		// The same 16777216 offset as the string constructor, so both paths store color alike.
		color = xe.get("color").getAsInt() - 16777216;
		message = xe.get("message").getAsString();
		mode = xe.get("mode").getAsInt();
		size = xe.get("size").getAsInt();
		stime = xe.get("stime").getAsFloat();
		islock = 0;
	}

	public int getColor() {
		return color;
	}

	public int getIslock() {
		return islock;
	}

	public String getMessage() {
		return message;
	}

	public int getMode() {
		return mode;
	}

	public int getSize() {
		return size;
	}

	public float getStime() {
		return stime;
	}
}
