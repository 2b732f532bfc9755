/*
 * Page body and metadata with share image and text; unlike HtmlPage, its base field is named
 * baseUrl.
 */
package com.valrerel.app.json;

public class HtmlPage2 {

	public String status;
	public int id;
	public String baseUrl;
	public String html;
	public String title;
	public String posttime;
	public String author;
	public String shareimg;
	public String sharetext;
}
