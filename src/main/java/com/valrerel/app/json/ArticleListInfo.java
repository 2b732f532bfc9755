/*
 * List-entry record whose fields all start at Java defaults (null or 0). clone returns a shallow
 * copy typed as Object, so callers must cast.
 */
package com.valrerel.app.json;

public class ArticleListInfo implements Cloneable {
	public int id;
	public String url;
    public String type;
	public String title;
	public String img;
	public int imgwidth;
	public int imgheight;
	public String imgsize;
	public String imgposition;
	public String content;
	public String posttime;
	public String author;
	public int comment;
	public String youkuid;

	
	@Override
	public Object clone() {
		ArticleListInfo o = null;
		try {
			o = (ArticleListInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
