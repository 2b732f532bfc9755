/*
 * Holds one topic's full detail: title and its styling, the main post, author and last replier,
 * counters, what the current user may do with it, share data, and optional bet or vote info. All
 * members are plain public fields with no logic.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.BetInfo;
import com.jalnorix.bbs.db.entity.MainPost;
import com.jalnorix.bbs.db.entity.User;
import com.jalnorix.bbs.db.entity.VoteInfo;
import com.jalnorix.bbs.http.BaseResponse;
import com.jalnorix.lib.share.entity.ShareInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoResponse extends BaseResponse {
    public String Id;
    public String Title;
    public String TitleStyleBold;
    public String TitleStyleColor;
    public String TitleStyleColorName;
    /**
     * Starts as an empty list, as does ForumIds, so neither needs a null check on a new instance;
     * every other object field starts null.
     */
    public List<String> Pictures = new ArrayList<>();//图集
    public List<String> ForumIds = new ArrayList<>();//关联圈
    public MainPost MainPost;
    public User CreatedBy;
    public User LastRepliedBy;
    public String CreateTime;
    public String LastUpdateTime;
    /**
     * Counts default to 0 and flags to false until something assigns them.
     */
    public int ViewCount;
    public int ReplyCount;
    public String PostTypeName;
    public String PostTypeStyleColorName;
    public String PostTypeId;
    public boolean CanReply;
    public boolean CanEdit;
    public boolean CanDelete;
    public String TopicStatus;
    public ShareInfoEntity ShareInfo;
    public BetInfo BetInfo;
    public boolean IsTop; //是否置顶
    public boolean IsDigest;   //是否精华
    /**
     * Nothing ties this flag to BetInfo, nor IsVoteTopic to VoteInfo, so check the object for null
     * as well.
     */
    public boolean IsBetTopic; //是否竞猜
    public boolean IsVoteTopic; //是否项目表决
    public boolean IsRotate;    //是否是全屏的旋转图（横屏）
    public String Brief; //摘要

    public VoteInfo VoteInfo;

}
