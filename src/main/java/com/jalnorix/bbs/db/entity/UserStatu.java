/*
 * Serializable holder for a user's forum status: level and level name, the post types the user may
 * publish, an upgrade percentage kept as text, and whether the user may reside or check in. Fields
 * are public, and each getter or setter reads or writes its field directly, with no checks.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户状态信息类
 */
public class UserStatu implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户等级 */
	public String ForumLevel;
	/** ForumLevel用户等级名称 */
	public String ForumTitle;
	/** 可以发布的贴子类型 */
	public List<PostType> TypesCanPost;
	/** UpLevelPercent 升级百分比 */
	public String UpLevelPercent;
	/** 是否可以入驻 */
	public boolean CanReside;
	/** 是否可以签到 */
	public boolean CanCheckin;

	public boolean getCanCheckin() {
		return CanCheckin;
	}

	public boolean getCanReside() {
		return CanReside;
	}

	public String getForumLevel() {
		return ForumLevel;
	}

	public String getForumTitle() {
		return ForumTitle;
	}

	public List<PostType> getTypesCanPost() {
		return TypesCanPost;
	}

	public String getUpLevelPercent() {
		return UpLevelPercent;
	}

	public void setCanCheckin(boolean canCheckin) {
		CanCheckin = canCheckin;
	}

	public void setCanReside(boolean canReside) {
		CanReside = canReside;
	}

	public void setForumLevel(String forumLevel) {
		ForumLevel = forumLevel;
	}

	public void setForumTitle(String forumTitle) {
		ForumTitle = forumTitle;
	}

	/**
	 * The list reference is stored as given, so the getter returns that same list.
	 */
	public void setTypesCanPost(List<PostType> typesCanPost) {
		TypesCanPost = typesCanPost;
	}

	public void setUpLevelPercent(String upLevelPercent) {
		UpLevelPercent = upLevelPercent;
	}

}
