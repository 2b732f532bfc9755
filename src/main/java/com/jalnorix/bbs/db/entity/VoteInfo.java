package com.jalnorix.bbs.db.entity;

import java.util.List;

/**
 * 点选项投票返回结果
 */
public class VoteInfo {
    /** 投票的活动 Id */
    public String Id;
    /** 当前用户是否可以投票 */
    public boolean CanVote;
    /** 活动投票 截至时间 */
    public String EndTime;
    /** 参加投票人数 */
    public int UserCount;
    /** 当前用户能参与投票的最大个数 */
    public int MaxVote;
    /** 投票的总数 */
    public int VoteCount;
    /** 投票项目 */
    public List<Items> Items;
    /**
     * Package-private inner class; code outside this package can read Items only through the
     * list's element type.
     */
    class Items {
        /** 选项 id */
        public String Id;
        /** 投票的内容 */
        public String Content;
        /** 投票个数 */
        public int VoteCount;
        /** 当前用户是否投过此选项 */
        public boolean UserVoted;
    }
}
