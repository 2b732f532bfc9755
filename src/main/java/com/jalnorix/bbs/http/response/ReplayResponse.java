/*
 * Adds the posted or edited Replay to ResultResponse's status fields.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Replay;

/**
 * 发布或编辑回复接口返回结果
 */
public class ReplayResponse extends ResultResponse {
    public Replay Result;
}
