package com.valrerel.app.json;

/**
 * Holds a topic author and keeps a reference to its owning TopicListInfo.
 */
public class TopicListInfo$CreatedBy{
	final TopicListInfo topicListInfo;
	public TopicListInfo$CreatedBy(TopicListInfo topicListInfo){
		this.topicListInfo = topicListInfo;
	}
	
	public int Id;
	public String Nickname;
	public String Avatar;
	public int Gender;
}
