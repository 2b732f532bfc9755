/*
 * List entry whose id is a String and which adds summary and video fields.
 */
package com.valrerel.app.json;

public class NewArticleListInfo implements Cloneable {
	public String id;
	public String url;
	public String title;
	public String summary;
	public String img;
	public String posttime;
	public String author;
    public String videosite;
    public String videositeid;
    public String videorealurl;
    public String videoweburl;
	
	@Override
	public NewArticleListInfo clone() {
		NewArticleListInfo o = null;
		try {
			o = (NewArticleListInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
