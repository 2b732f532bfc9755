/*
 * Loads gift-pack banner entries synchronously, without BaseConnector: ReadCache parses a JSON
 * file in the app's files directory, and SyncRefresh downloads from the given URL, parses the
 * bytes and saves them to that file. Both refill and return the same bannerinfos list, so callers
 * holding it see later updates; when parsing yields null or the download throws, the list keeps
 * its previous contents.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.db.entity.LibaoBannerInfo;
import com.jalnorix.lib.http.WebRequest;
import com.jalnorix.lib.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包banner数据
 * 类名：BannerLiBaoConnector
 */
public class BannerLiBaoConnector {

	private LiBaoBannerJson json;

	private List<LibaoBannerInfo> bannerinfos = new ArrayList<LibaoBannerInfo>();
	private String url;
	private String cachefile = "banner_libao.xml";
	private String cachefilePath = "";

	public BannerLiBaoConnector(Context context, String url) {
		this.url = url;
		cachefilePath = context.getFilesDir().getAbsolutePath() + "/"
				+ cachefile;
	}

	/**
	 * 初始化空数据
	 */
	public void InitEmptyData() {
		// Appends one default-constructed entry; each call adds another.
		LibaoBannerInfo info = new LibaoBannerInfo();
		bannerinfos.add(info);
	}

	/**
	 * 获取缓存数据
	 */
	public List<LibaoBannerInfo> ReadCache() {
		if ("" == cachefilePath) {
			return bannerinfos;
		}
		json = FileUtils.ReadFromJsonFile(cachefilePath, LiBaoBannerJson.class);
		if (json == null) {
			return bannerinfos;
		} else {
			bannerinfos.clear();
			bannerinfos.addAll(json.List);
			return bannerinfos;
		}
	}

	/**
	 * 刷新缓存
	 */
	public List<LibaoBannerInfo> SyncRefresh() {
		try {
			// Runs the download on the calling thread and blocks until it finishes.
			WebRequest request = new WebRequest(url);
			byte[] data = request.SyncGet();
			json = FileUtils.ReadFromJsonData(data, LiBaoBannerJson.class);
			if (json == null) {
				return bannerinfos;
			} else {
				bannerinfos.clear();
				bannerinfos.addAll(json.List);
				// The file is written only after the data parses, so an unparseable response
				// leaves the previous cache in place.
				FileUtils.SaveJson(data, cachefilePath);
				return bannerinfos;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bannerinfos;
		}
	}

	/**
	 * Holds the result of the most recent parse, which becomes null when a parse fails even though
	 * bannerinfos keeps its older entries.
	 */
	public LiBaoBannerJson getBannerJson() {
		return json;
	}

}
