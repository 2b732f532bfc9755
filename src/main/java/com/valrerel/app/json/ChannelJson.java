/*
 * Paged channel response whose posts are full ArticleInfo records, not list entries.
 */
package com.valrerel.app.json;

import java.util.List;

public class ChannelJson {
	public String status;
	public String type;
	public int count;
	public int pages;
	public List<ArticleInfo> posts;
}
