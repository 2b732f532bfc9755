package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * Reply of /ActivityList: one page of gift packs.
 */
public class LiBaoListJson {
	/**
	 * List stays null when the reply has no such key, so check it first.
	 */
	public List<LiBaoListInfo> List;
}
