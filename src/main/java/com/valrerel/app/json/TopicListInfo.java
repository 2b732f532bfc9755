/*
 * Topic list row with flags, counts, timestamps, pictures and two nested user summaries. CreatedBy
 * and LastRepliedBy are static classes whose only constructor takes the owning topic. Both are
 * created with the topic, so they start non-null.
 */
package com.valrerel.app.json;

public class TopicListInfo implements Cloneable {//话题列表
	public int Id;
	public String Title;
	public int PostTypeId;
	public String PostTypeName;
	public String Brief;
	public long CreateTimeStamp;
	public String CreateTime;
	public long LastUpdateTimeStamp;
	public String LastUpdateTime;
	public int ViewCount;
	public int TitleStyleColor;
	public String TitleStyleColorName;
	public String PostTypeStyleColorName;
	public int ReplyCount;
	public boolean IsBetTopic;//押大小话题帖子标记
	public boolean IsVoteTopic;//投票话题帖子标记
	public boolean TitleStyleBold;
	public boolean IsTop;
	public boolean IsDigest;
	public boolean IsRotate;
	public String[] Pictures;
	public CreatedBy CreatedBy = new CreatedBy(this);
	public LastRepliedBy LastRepliedBy = new LastRepliedBy(this);
	

	@Override  
	public Object clone() { 
		TopicListInfo o=null;  
		try {  
			// The copy is shallow: the clone shares Pictures and both nested objects with the
			// original, and their back-references still point to the original. An edit to either
			// one therefore shows in both.
			o =(TopicListInfo)super.clone();  
		} catch(CloneNotSupportedException e) {  
		   e.printStackTrace();  
		} 
		return o;  
	} 

	public static class CreatedBy{
		final TopicListInfo topicListInfo;
		public CreatedBy(TopicListInfo topicListInfo){
			this.topicListInfo = topicListInfo;
		}

		public int Id;
		public String Nickname;
		public String Avatar;
		public int Gender;
	}

	public static class LastRepliedBy{
		final TopicListInfo topicListInfo;
		public LastRepliedBy(TopicListInfo topicListInfo){
			this.topicListInfo = topicListInfo;
		}

		public int Id;
		public String Nickname;
		public String Avatar;
		public int Gender;
	}
}
