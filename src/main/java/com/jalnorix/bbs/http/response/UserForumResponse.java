/*
 * Holds a list of Forum entries and does not extend BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Forum;

import java.util.List;

/**
 * 用户关注的圈子的返回结果
 */
public class UserForumResponse {
    public List<Forum> List;//关注的圈子
}
