package com.talnelin.heartstoneyp.bean;

/**
 * 轮播图: a banner's title, image and the address it opens.
 */
public class Banner {
	/**
	 * Gson fills these private fields from the answer's keys of the same names. There are no
	 * setters.
	 */
	private String id;
	private String title;
	private String img;
	private String url;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
