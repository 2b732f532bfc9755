package com.talnelin.heartstoneyp.loader;

import com.talnelin.heartstoneyp.bean.ChannelVideo;
import com.talnelin.heartstoneyp.tools.GsonUtil;

import java.util.ArrayList;

/**
 * 频道请求解析类
 */
public class ChannelLoader {

	/**
	 * 从json数据中获取
	 * 
	 * @param json
	 *            josn数据
	 * @return 频道请求对象
	 */
	public final static ChannelLoader fromJson(String json) {
		// A null json gives null without calling the parser.
		return json == null ? null : GsonUtil.getChannelLoader(json);
	}

	// 视频请求返回分页码..
	private int page_no;

	// 视频请求返回分页大小..
	private int page_size;

	// 视频请求返回总视频数..
	private int total_count;

	// 视频请求返回视频数组
	private ArrayList<ChannelVideo> videos;

	/**
	 * @return <b>返回值</b> : ArrayList<ChannelVideo> <br>
	 *         <b>方法描述</b> : 获取视频数组 <br>
	 *         <b>方法注释</b> : 来自json的频道视频数组
	 */
	public ArrayList<ChannelVideo> getList() {
		// Returns the same list as getVideos(); either may be null when the json had no videos.
		return videos;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取分页码 <br>
	 *         <b>方法注释</b> : 来自json的分页码
	 */
	public int getPage_no() {
		return page_no;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取分页大小<br>
	 *         <b>方法注释</b> : 来自json的分页大小
	 */
	public int getPage_size() {
		return page_size;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取总视频数 <br>
	 *         <b>方法注释</b> : 来自json的总视频数
	 */
	public int getTotal_count() {
		return total_count;
	}

	/**
	 * @return <b>返回值</b> : ArrayList<ChannelVideo> <br>
	 *         <b>方法描述</b> : 获取视频数组 <br>
	 *         <b>方法注释</b> : 来自json的频道视频数组
	 */
	public ArrayList<ChannelVideo> getVideos() {
		return videos;
	}

	/**
	 * @param page_no
	 *            <b>方法描述</b> : 设置分页码 <br>
	 *            <b>方法注释</b> :来自json的分页码
	 */
	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	/**
	 * @param page_size
	 *            <b>方法描述</b> : 设置分页大小 <br>
	 *            <b>方法注释</b> : 来自json的分页大小
	 */
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	/**
	 * @param total_count
	 *            <b>方法描述</b> : 设置总视频数 <br>
	 *            <b>方法注释</b> : 来自json的总视频数
	 */
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	/**
	 * @param videos
	 *            <b>方法描述</b> : 设置视频数组<br>
	 *            <b>方法注释</b> : 来自json的频道视频数组
	 */
	public void setVideos(ArrayList<ChannelVideo> videos) {
		this.videos = videos;
	}

}
