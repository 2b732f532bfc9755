/*
 * Serializable floor of a topic: the author, body and images, the floor name and number, good and
 * bad vote counts with the viewer's own votes, and the comments under the floor.
 */
package com.jalnorix.bbs.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的一个回复(楼层)
 */
public class Replay implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Id;
	public User Author;
	public String LastUpdateTime;
	public String Body;
	public String[] Images;
	public String FloorName;
	public int Floor;
	public int VoteGoodCount;
	public int VoteBadCount;
	public boolean UserVoteGood;
	public boolean UserVoteBad;
	public List<ReplyComment> Comments;
}
