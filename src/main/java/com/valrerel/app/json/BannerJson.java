/*
 * Banner list, one AdInfo and assorted string values; no field is initialized, so any may be null.
 */
package com.valrerel.app.json;

import java.util.List;

public class BannerJson {
	public List<BannerInfo> entries;
	public AdInfo big_ad;	
	public String status;
	public String event;
	public String event1;
	public String event2;
    public String sqlite_url;
    public String data_version;
    public String cards;
	public String[] articles;
}
