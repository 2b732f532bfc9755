package com.talnelin.heartstoneyp.loader;

import com.talnelin.heartstoneyp.bean.FavouriteVideo;
import com.talnelin.heartstoneyp.tools.GsonUtil;

import java.util.ArrayList;

/**
 * 用户收藏列表解析类
 */
public class FavouriteLoader {

	/**
	 * 从json数据中解析出来
	 * 
	 * @param json
	 *            josn数据
	 * @return 收藏请求数据对象
	 */
	public static FavouriteLoader fromJson(String json) {
		// Unlike ChannelLoader, null json is passed straight on to the parser.
		return GsonUtil.getFavFromJson(json);
	}

	// 视频数组..
	private ArrayList<FavouriteVideo> list;

	// 视频分页码..
	private int page_no;

	// 视频分页大小..
	private int page_size;

	// 视频总数量..
	private int total_count;

	/**
	 * @return <b>返回值</b> : ArrayList<FavouriteVideo> <br>
	 *         <b>方法描述</b> : 获取收藏的视频数组
	 */
	public ArrayList<FavouriteVideo> getList() {
		return list;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取视频分页码
	 */
	public int getPage_no() {
		return page_no;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取视频分页大小
	 */
	public int getPage_size() {
		return page_size;
	}

	/**
	 * @return <b>返回值</b> : int <br>
	 *         <b>方法描述</b> : 获取视频总数
	 */
	public int getTotal_count() {
		return total_count;
	}

	/**
	 * @param list
	 *            <b>方法描述</b> : 设置视频数组
	 */
	public void setList(ArrayList<FavouriteVideo> list) {
		this.list = list;
	}

	/**
	 * @param page_no
	 *            <b>方法描述</b> : 设置视频分页码
	 */
	public void setPage_no(int page_no) {
		this.page_no = page_no;
	}

	/**
	 * @param page_size
	 *            <b>方法描述</b> : 设置视频分页大小
	 */
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	/**
	 * @param total_count
	 *            <b>方法描述</b> : 设置视频总数
	 */
	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
