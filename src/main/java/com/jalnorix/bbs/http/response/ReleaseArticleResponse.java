/*
 * Returns the created Article with Ok, Code and Reason, which are declared here directly rather
 * than inherited from ResultResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Article;

/**
 * 发表主题返回结果
 */
public class ReleaseArticleResponse {
    public boolean Ok;
    public int Code;
    public String Reason;
    public Article Result;
}
