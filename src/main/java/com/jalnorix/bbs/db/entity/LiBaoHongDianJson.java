package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 上次查看后新出的礼包(红点)
 */
public class LiBaoHongDianJson {
	public List<LiBaoListInfo> List;
}
