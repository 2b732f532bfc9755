/*
 * Rendered page: status, article metadata, the HTML body and its base URL, plus comment and share
 * links.
 */
package com.valrerel.app.json;

public class HtmlPage {

	public String status;
	public int id;
	public String type;
	public String url;
	public String html;
	public String title;
	public String posttime;
	public String author;
	public int comment;
	public String commentsurl;
	public String postcommenturl;
	public String visiturl;
	public String weiboimg;
	public String weibotext;
	public String baseURL;
}
