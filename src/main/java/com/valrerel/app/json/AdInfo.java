/*
 * Three public string fields and no behavior. BannerJson carries one as its big_ad.
 */
package com.valrerel.app.json;

public class AdInfo {
	public String type;
    public String url;
    public String image;
}
