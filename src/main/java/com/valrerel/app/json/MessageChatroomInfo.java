/*
 * A MessageInfo whose Data field holds a list of further messages.
 */
package com.valrerel.app.json;

import java.util.List;

public class MessageChatroomInfo extends MessageInfo{
	public List<MessageInfo> Data;
}
