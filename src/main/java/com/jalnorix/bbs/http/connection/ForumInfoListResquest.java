/*
 * Plain holder for one topic-list query; the constants give the default type and the filter and
 * order values, and pl defaults to 20 items a page.
 */
package com.jalnorix.bbs.http.connection;

/**
 * 板块帖子列表请求对象
 */
class ForumInfoListResquest {
	public static final int TYPE_ALL = 0;
	
	public static final String FILTER_ALL = "";
	public static final String FILTER_VOTE = "vote";
	public static final String FILTER_BET = "bet";
	
	public static final String ORDER_NO = "";
	public static final String ORDER_DATE = "create";

	public String id;
	public int type;//活动帖，竞猜帖，投票帖 乱七八糟的帖子
	public String filter;//过滤
	public String order;//排序
	public int page;
	public int pl = 20;
}
