/*
 * Comment page for one post, with its id, title, URLs and the CommentInfo list.
 */
package com.valrerel.app.json;

import java.util.List;

// json数据解析
public class CommentsJson {
	public String status;
	public int count;
	public String title;
	public int id;
	public String posturl;
	public String postcommenturl;
	public List<CommentInfo> comments;
}
