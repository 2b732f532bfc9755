/*
 * Wraps the matching Article list in one public field on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

/**
 * 帖子列表搜索结果
 *
 */
public class SearchArticleResponse extends BaseResponse {
    public List<Article> List;//主题
}
