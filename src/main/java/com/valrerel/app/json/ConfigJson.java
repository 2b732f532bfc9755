/*
 * App configuration: search URL, colors, channel pages, family groups and two image sizes as
 * SizeInfo.
 */
package com.valrerel.app.json;

import java.util.List;

public class ConfigJson {
	public String status;
	public String search_url;
	public String family_title;
	public List<ColorInfo> bgcolors;
	public List<ChannelInfo> pages;
	public List<FamilyInfo> family;
	public SizeInfo listimgsize;
	public SizeInfo indeximgsize;
}
