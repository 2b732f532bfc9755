/*
 * Base video record for FullVideo and ChannelVideo: creator, description, collect, play and
 * comment counts, image, name, creation time, channel id and name, and tags. Video itself is not
 * Serializable, so when a FullVideo is serialized Java does not write these fields; on reading
 * they are reset through Video's no-arg constructor.
 */
package com.talnelin.heartstoneyp.bean;

import java.util.List;

public class Video {
	private static final long serialVersionUID = 1L;
	private User creator;
	private String desc;
	/**
	 * The three counters are plain ints stored as given, with no check against negative values.
	 */
	private int collect_num;
	private int play_num;
	private int comment_num;
	private String img;
	private String name;
	/**
	 * Stored as a long; the class fixes no unit for it.
	 */
	private long create_time;
	private String channel_id;
	private String channel_name;

	/**
	 * Starts null rather than as an empty list, so code iterating getTags must check for null.
	 */
	private List<String> tags = null;

	public String getChannel_id() {
		return channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public long getCreate_time() {
		return create_time;
	}

	public User getCreator() {
		return creator;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public int getPlay_num() {
		return play_num;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Writes channel_id; callers must use the spelling setChannel_Id, which differs in case from
	 * getChannel_id.
	 */
	public void setChannel_Id(String cha) {
		channel_id = cha;
	}

	public void setChannel_name(String cha) {
		channel_name = cha;
	}

	public void setCollect_num(int collect_num) {
		this.collect_num = collect_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setCreator(User creator) {
		this.creator = creator;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlay_num(int play_num) {
		this.play_num = play_num;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

}
