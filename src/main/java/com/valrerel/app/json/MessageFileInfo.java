/*
 * A MessageInfo whose Data field holds one nested MessageInfo.
 */
package com.valrerel.app.json;

public class MessageFileInfo extends MessageInfo{
	public MessageInfo Data;
}
