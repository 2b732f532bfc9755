/*
 * Wraps Replay entries in one public list field on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

public class CommentListResponse extends BaseResponse {
    public List<Replay> List;
}
