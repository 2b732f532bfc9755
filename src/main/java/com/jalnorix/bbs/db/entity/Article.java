/*
 * Serializable topic row read through public fields: id and title, the type name, the style colour
 * names for title and type, top and rotate flags, the author as a User, a creation time string,
 * reply and view counts, and picture urls.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子列表中的一个主题
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Id;
	public String Title;
	public String TitleStyleColorName;
	public String PostTypeName;
	public String PostTypeStyleColorName;
	public boolean IsTop;
	public boolean IsRotate;
	public User CreatedBy;
	public String CreateTime;
	public int ReplyCount;
	public int ViewCount;
	public List<String> Pictures;
}
