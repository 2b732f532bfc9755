/*
 * Keeps a paged list of LiBaoListInfo items for one base URL, with no callback involved. The
 * constructor loads the cached first page from a file named after url_id. SyncRefresh refetches
 * the first page, rewrites that file and replaces the list. SyncNextPage appends the next page.
 * pageno tracks the last page loaded, and getCount and getItem read the in-memory list.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoListInfo;
import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.lib.http.WebRequest;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Title: LiBaoListConnector.java
 * @Description: 提供礼包列表
 */

public class LiBaoListConnector{
	/**
	 * Index of the last page held in mList; SyncNextPage asks for pageno + 1 and SyncRefresh
	 * resets it to 0.
	 */
	protected int pageno = 0;// 第一页，从0开始
	private String url_str;// 拼接url
	protected ArrayList<LiBaoListInfo> mList = new ArrayList<LiBaoListInfo>();

	private String firstpagename;

	private String cachefilePath = "";
	private LiBaoListJson Json;
	private Date lastUpdate = new Date();

	/**
	 * 刷新了多少个,默认0
	 */
	public int UpdateCount = 0;

	private int url_id;

	/**
	 * 
	 * @param context
	 * @param url_id
	 *            平台id
	 * @param url
	 *            拼接url
	 */
	public LiBaoListConnector(Context context, int url_id, String url) {
		if (StringUtils.isEmpty(url))
			return;
		this.url_id = url_id;
		url_str = url;
		// With url_id 5 the cache file is libaolist_5.xml in the app files directory.
		firstpagename = String.format("libaolist_%d.xml", url_id);

		cachefilePath = context.getFilesDir().getAbsolutePath() + "/"
				+ firstpagename;
		ReadCache();
	}

	

	/**
	 * 读取缓存
	 * 
	 * @return
	 */
	public boolean ReadCache() {
		if ("" == cachefilePath)
			return false;
		Json = (LiBaoListJson) FileUtils.ReadFromJsonFile(cachefilePath,
				LiBaoListJson.class);
		if (Json == null)
			return false;
		mList.clear();
		mList.addAll(Json.List);
		lastUpdate = new Date();

		return true;
	}

	/**
	 * 同步获取下一页数据
	 * 
	 * @return
	 */
	public boolean SyncNextPage() {

		// When pageno is 1, a base URL with no query gets "?page=2", and one that already has a
		// query gets "&page=2".
		int first = url_str.indexOf("?");
		String requrl = "";
		if (-1 == first)
			requrl = String.format("%s?page=%d", url_str, pageno + 1);
		else
			requrl = String.format("%s&page=%d", url_str, pageno + 1);
		try {
			byte[] data = new WebRequest(requrl).SyncGet();
			if (null == data)
				return false;
			Json = (LiBaoListJson) FileUtils.ReadFromJsonData(data,
					LiBaoListJson.class);
			if (Json == null)
				return false;
			mList.addAll(Json.List);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		 
		// Reached only when the page was fetched and parsed, so a failed call asks for the same
		// page again next time.
		pageno++;
		return true;
	}

	public boolean SyncRefresh() {

		pageno = 0;
		try {
			String url = url_str;
			byte[] data = new WebRequest(url).SyncGet();
			if (null == data)
				return false;

			Json = (LiBaoListJson) FileUtils.ReadFromJsonData(data,
					LiBaoListJson.class);
			if (Json == null)
				return false;

			FileUtils.SaveJson(data, cachefilePath);

			// 比较刷新前后有多少更新
			UpdateCount = 0;
			// Counts new items whose Id is absent from the list held before; old ids 1,2 and new
			// ids 2,3,4 give UpdateCount 2.
			for (LiBaoListInfo a : Json.List) {
				boolean b = false;
				for (LiBaoListInfo b_a : mList) {
					if (a.Id == b_a.Id)
						b = true;
				}
				if (false == b)
					UpdateCount++;
			}

			mList.clear();
			mList.addAll(Json.List);

			lastUpdate = new Date();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public int getCount() {
		return mList.size();
	}

	public LiBaoListInfo getItem(int pos) {
		return mList.get(pos);
	}
}
