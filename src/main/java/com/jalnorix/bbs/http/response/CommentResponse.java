/*
 * Describes the result of posting a comment: status strings plus an Info body whose author is an
 * embedded UserInfo. Info also carries images, attachments, counts and permission flags.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.ImageInfo;

import java.io.Serializable;

/**
 * 留言response
 */
public class CommentResponse implements Serializable {
    /**
     * Ok and Code are strings here, unlike the boolean and int fields of the same names in
     * ResultResponse.
     */
    public String Ok;
    public String Code;
    public Info Result;

    /**
     * Non-static inner class: each Info needs an enclosing CommentResponse, and serializing an
     * Info also writes that outer object.
     */
    public class Info implements Serializable {
        public String Body;
        public boolean IsTopicPublisher;
        public String Id;
        public UserInfo Author;
        public String LastUpdateTimeStamp;
        public String[] Images;
        public ImageInfo[] Attachments;
        /**
         * Count types are mixed: VoteBadCount and CommentCount are strings, while VoteGoodCount
         * and Floor are ints.
         */
        public String VoteBadCount;
        public int VoteGoodCount;
        public String CommentCount;
        public String LastUpdateTime;
        public String PostStatus;
        public String FloorName;
        public int Floor;
        public boolean UserVoteBad;
        public boolean UserVoteGood;
        public boolean CanComment;
        public boolean CanEdit;
        public boolean CanDelete;
        public boolean IsSelf;
    }

    public class UserInfo implements Serializable {
        public String ID;
        public String AdminLevel;
        public String Nickname;
        public String Avatar;
        public String Level;
        public String Gender;
        public String ForumLevel;
        public String ForumTitle;
        public String TopicCount;
        public String PoString;
        public float Gold;
    }
}
