/*
 * Paged result holding a status, a count, a page total and a posts list of ArticleListInfo.
 */
package com.valrerel.app.json;

import java.util.List;

// json数据解析
public class ArticleListJson {
	public String status;
	public int count;
	public int pages;
	public List<ArticleListInfo> posts;
}
