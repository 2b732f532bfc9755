package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.http.BaseResponse;

/**
 * 搜索
 */
public class SearchResponse extends BaseResponse {
}
