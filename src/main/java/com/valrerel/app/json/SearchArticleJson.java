/*
 * Same shape as NewArticleListJson plus a status string.
 */
package com.valrerel.app.json;

import java.util.List;

public class SearchArticleJson{
	public String status;
	public int count;
	public int pages;
	public List<NewArticleListInfo> posts;
}
