/*
 * Count, page total and a posts list of NewArticleListInfo.
 */
package com.valrerel.app.json;

import java.util.List;

public class NewArticleListJson {
	public int count;
	public int pages;
	public List<NewArticleListInfo> posts;
}
