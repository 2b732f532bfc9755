/*
 * Holds a forum's header data: identity, images, counts, the current user's status, share info,
 * parent forum, topic types, moderators, notices and sub-forums.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Administor;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.db.entity.PostType;
import com.jalnorix.bbs.db.entity.PromotionText;
import com.jalnorix.bbs.db.entity.UserStatu;
import com.jalnorix.bbs.http.BaseResponse;
import com.jalnorix.lib.share.entity.ShareInfoEntity;

import java.util.List;

public class ForumInfoResponse extends BaseResponse {

	public String Id;//圈子Id
	public String Name;//圈子名
	public String Icon;
	public String HeaderImage; //背景图
	/**
	 * PostCount and ResidentCount are strings, so parse them before doing any arithmetic.
	 */
	public String PostCount;//帖子数
	public String ResidentCount;  //常驻用户
	public UserStatu UserStatus;  //当前用户身份
	public ShareInfoEntity ShareInfo;  //分享信息
	public Forum ParentForum;
	public List<PostType> PostTypes; //主题类型
	public List<Administor> Administors;  //版主
	public List<PromotionText> PromotionTexts; //公告
	public List<Forum> SubForums;  //子圈



}
