package com.valrerel.app.json;

/**
 * Holds the last replier of a topic and keeps a reference to its owning TopicListInfo.
 */
public class TopicListInfo$LastRepliedBy{
	final TopicListInfo topicListInfo;
	public TopicListInfo$LastRepliedBy(TopicListInfo topicListInfo){
		this.topicListInfo = topicListInfo;
	}
	
	public int Id;
	public String Nickname;
	public String Avatar;
	public int Gender;
}
