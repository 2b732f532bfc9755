/*
 * FullVideo with an added header string; the id accessors delegate to FullVideo's own id field.
 */
package com.talnelin.heartstoneyp.bean;

import java.io.Serializable;

public class ChannelVideo extends FullVideo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain downcast: throws ClassCastException unless v already is a ChannelVideo, and never
	 * copies fields.
	 */
	public static ChannelVideo from(Video v) {
		return (ChannelVideo) v;
	}
	private String header = null;

	public final String getHeader() {
		return header;
	}

	public String getId() {
		return super.getId();
	}

	public final void setHeader(String header) {
		this.header = header;
	}

	public void setId(String id) {
		super.setId(id);
	}

}
