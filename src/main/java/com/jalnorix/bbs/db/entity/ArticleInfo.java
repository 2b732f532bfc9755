package com.jalnorix.bbs.db.entity;

/**
 * 文章的分享信息：the app's ArticleInfo bean under the forum's name.
 */
public class ArticleInfo extends com.valrerel.app.json.ArticleInfo {
}
