/*
 * One entry of a family group: title, type, image, two URLs, weibo, weixin and description.
 */
package com.valrerel.app.json;

public class FamilyNodeInfo{
    public String title;
    public String type;
    public String img;
    public String appURL;
    public String siteURL;
    public String weibo;
    public String weixin;
    public String description;
}
