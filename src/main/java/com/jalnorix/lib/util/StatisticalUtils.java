/*
 * Defines event id strings for the app's screens and sections and forwards them to the
 * MobclickAgent analytics API, either as a plain count or with a map of attribute pairs. Callers
 * pass one of these constants as eventId, but any other string is forwarded unchanged as well.
 */
package com.jalnorix.lib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计相加工具
 *
 */

public class StatisticalUtils {
	/**首页 **/
	public static final String EVENT_HOME = "main";
	/**首页-热门游戏**/
	public static final String EVENT_HOT_GAME = "main_new_hotgame";
	/**首页-最新插件**/
	public static final String EVENT_NEW_CHAJIAN = "main_new_chajian";
	/**首页-物品存档**/
	public static final String EVENT_NEW_CUNDANG = "main_new_cundang";
	/**首页-最新破解**/
	public static final String EVENT_NEW_POJIE = "main_new_pojie";
	/**首页-礼包大厅**/
	public static final String EVENT_NEW_GIFBAG = "main_new_giftbag";
	
	/**论坛**/
	public static final String EVENT_COMMUNITY="community";
	
	/**个人中心**/
	public static final String EVENT_CENTER_DOWNLOAD = "center_download";
	public static final String EVENT_CENTER_MESSAGE ="center_message";
	public static final String EVENT_CENTER_COMMENTS = "center_comments";
	/**
	 * The string value itself is what gets sent, so editing its spelling records a separate event
	 * rather than renaming this one.
	 */
	public static final String EVENT_CENTER_POSTION = "center_postion";
	public static final String EVENT_CENTER_GIFTBAG = "center_giftbag";
	
	/**破解**/
	public static final String EVENT_POJIE = "pojie";
	public static final String EVENT_POJIE_DETAIL = "pojie_detail";
	
	/**插件**/
	public static final String EVENT_CHAJIAN = "chajian";
	public static final String EVENT_CHAJIAN_DETAIL = "chajian_detail";
	
	/**存档**/
	public static final String EVENT_CUNDANG = "cundang";
	public static final String EVENT_CUNDANG_DETAIL = "cundang_detail";
	
	/**攻略**/
	public static final String EVENT_GOONLUE = "goonlue";
	public static final String EVENT_GONGLUE_DETAIL = "gonglue_detail";
	/**
	 * Named without the GONGLUE prefix, yet its value starts with gonglue_ like the ids beside it.
	 */
	public static final String EVENT_ZHUANQU = "gonglue_zhuanqu";
	public static final String EVENT_GONGLUE_RECOMMEND = "gonglue_recommend";
	
	/**礼包**/
	public static final String EVENT_GITBAG = "gitbag";
	
	
	/**脚本**/
	public static final String EVENT_JIAOBEN ="jiaoben";
	
	/**聊天室**/
	public static final String EVENT_CHATROOM = "chatroom";
	
	/**搜索**/
	public static final String EVENT_SEARCH = "search";
	
	
	
	
	/**
	 * 按钮点击统计
	 * @param eventId
	 */
	public static void clickStatiscal(Context context , String eventId){
		// Records one occurrence of eventId for the given context, with no extra data.
		MobclickAgent.onEvent(context, eventId);
	}
	
	/**
	 * 按钮属性统计
	 * @param context
	 * @param eventId
	 * @param attribute
	 */
	public static void attributeStatiscal(Context context , String eventId ,HashMap< String, String > attribute){
		// Sends the event with each key-value pair of attribute attached.
		MobclickAgent.onEvent(context, eventId, attribute);
	}
}
