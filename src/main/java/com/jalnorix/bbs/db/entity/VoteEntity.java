package com.jalnorix.bbs.db.entity;

/**
 * 投票 - 返回一个结果统计的实体类
 */
public class VoteEntity {
    /** 群众感觉好的支持数 */
    public int VoteGoodCount;
    /** 当前用户是否投过 VoteGood 票 */
    public boolean UserVoteGood;
    /** 群众觉得不好的反对数 */
    public int VoteBadCount;
    /** 当前用户是否投过 VoteBad 票 */
    public boolean UserVoteBad;
}
