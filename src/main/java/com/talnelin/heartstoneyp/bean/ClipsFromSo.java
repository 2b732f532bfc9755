package com.talnelin.heartstoneyp.bean;

/**
 * Top-level clip lookup reply, as in the sample below. Each Data entry holds one format and its
 * segments.
 */
public class ClipsFromSo {
	/*
	 * {"source": "sohu", "data": [{"segs_count": 1, "video_ratio": "small",
	 * "segs_info": [{"url": "...", "duration":
	 * 228, "size": 0}], "video_format": "m3u8"}], "video_id": "302855"}
	 */
	private String source;
	/**
	 * Null if the reply had no data array.
	 */
	private Data[] data;
	private String video_id;

	public Data[] getData() {
		return data;
	}

	public String getSource() {
		return source;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setData(Data[] data) {
		this.data = data;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
}
