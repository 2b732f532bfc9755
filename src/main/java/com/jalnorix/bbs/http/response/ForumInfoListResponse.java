/*
 * Wraps a list of Article items in one public field on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

public class ForumInfoListResponse extends BaseResponse {
    public List<Article> List;
}
