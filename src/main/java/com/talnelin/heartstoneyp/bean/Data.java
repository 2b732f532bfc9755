/*
 * Describes one encoding of a video: a segment count, the Segs_info array, and format and ratio
 * strings, each stored as given.
 */
package com.talnelin.heartstoneyp.bean;

public class Data {
	/**
	 * Stored apart from segs_info, so nothing here keeps it equal to that array's length.
	 */
	private int segs_count;
	private Segs_info[] segs_info;
	private String video_format;
	private String video_ratio;

	public int getSegs_count() {
		return segs_count;
	}

	public Segs_info[] getSegs_info() {
		return segs_info;
	}

	public String getVideo_format() {
		return video_format;
	}

	public String getVideo_ratio() {
		return video_ratio;
	}

	public void setSegs_count(int segs_count) {
		this.segs_count = segs_count;
	}

	public void setSegs_info(Segs_info[] segs_info) {
		this.segs_info = segs_info;
	}

	public void setVideo_format(String video_format) {
		this.video_format = video_format;
	}

	public void setVideo_ratio(String video_ratio) {
		this.video_ratio = video_ratio;
	}
}
