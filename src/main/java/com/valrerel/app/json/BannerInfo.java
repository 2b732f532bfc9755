/*
 * Four public strings for one banner entry; BannerJson holds a list of them.
 */
package com.valrerel.app.json;

public class BannerInfo {
	public String title;
    public String type;
    public String url;
    public String img;
}
