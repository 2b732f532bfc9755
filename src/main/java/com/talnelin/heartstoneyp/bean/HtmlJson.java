/*
 * Holds one article-like record: an int id, title, type, status, an HTML body with a base URL,
 * post time, author, visit, comments and post-comment URLs, and weibo text and image strings. Each
 * accessor only reads or writes its field.
 */
package com.talnelin.heartstoneyp.bean;

public class HtmlJson {
	/**
	 * Kept apart from html; nothing here joins the two.
	 */
	private String baseURL;
	private String html;
	/**
	 * Defaults to 0 until setId runs.
	 */
	private int id;
	private String status;
	private String title;
	private String type;
	/**
	 * author, posttime and the URL and weibo fields are declared at the bottom of the class; Java
	 * lets members appear in any order, so this compiles.
	 */
	public String getAuthor() {
		return author;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public String getCommentsurl() {
		return commentsurl;
	}

	public String getHtml() {
		return html;
	}

	public int getId() {
		return id;
	}

	public String getPostcommenturl() {
		return postcommenturl;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getVisiturl() {
		return visiturl;
	}

	public String getWeiboimg() {
		return weiboimg;
	}

	public String getWeibotext() {
		return weibotext;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public void setCommentsurl(String commentsurl) {
		this.commentsurl = commentsurl;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPostcommenturl(String postcommenturl) {
		this.postcommenturl = postcommenturl;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVisiturl(String visiturl) {
		this.visiturl = visiturl;
	}

	public void setWeiboimg(String weiboimg) {
		this.weiboimg = weiboimg;
	}

	public void setWeibotext(String weibotext) {
		this.weibotext = weibotext;
	}

	/**
	 * Declared after the methods that use them; moving them up changes nothing.
	 */
	private String posttime;
	private String visiturl;
	private String weiboimg;
	private String weibotext;
	private String author;
	private String commentsurl;
	private String postcommenturl;
	
}
