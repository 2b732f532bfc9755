package com.jalnorix.bbs.db.entity;

/**
 * 文章页面：the app's HtmlPage2 bean (html, baseUrl, title, sharetext, shareimg) under the
 * forum's name.
 */
public class HtmlPage extends com.valrerel.app.json.HtmlPage2 {
}
