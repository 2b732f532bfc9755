/*
 * Wraps MessageInfo entries in a field named Data rather than List, on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.MessageInfo;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

/**
 * 公共消息
 */
public class MessageInfoListResponse extends BaseResponse {
    public List<MessageInfo> Data;
}
