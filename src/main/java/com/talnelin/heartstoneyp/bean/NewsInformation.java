/*
 * Holds one news item read from a server answer's result. Gson fills the private fields, so any
 * missing key reads back as null.
 */
package com.talnelin.heartstoneyp.bean;

/**
 * 资讯: a news item's title, text, author and time.
 */
public class NewsInformation {
	private String id;
	private String title;
	private String content;
	private String author;
	private String posttime;

	public NewsInformation() {
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getPosttime() {
		return posttime;
	}

	public String getTitle() {
		return title;
	}
}
