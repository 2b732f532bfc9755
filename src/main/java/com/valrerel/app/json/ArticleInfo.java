/*
 * Article record with public fields: title, content and similar text fields start as empty
 * strings, while img and the link and media fields start null. clone gives a shallow
 * field-by-field copy.
 */
package com.valrerel.app.json;

public class ArticleInfo implements Cloneable {

	public int id = 0;

	public String title = "";

	public String url = "";

	public String img;

	public String content = "";

	public String posttime = "";

	public String author = "";

	public int comment = 0;

	public int type;
	public String commentsurl;
	public String postcommenturl;
	public String visiturl;
	public String weiboimg;
	public String weibotext;
	public String videourl;
	public String youkuid;
	public String baseURL;

    public boolean showImg = false;//是否显示图片
    
    public boolean imgLoaded = false;//图片是否已经加载完成


	@Override  
	public Object clone() { 
		// This stays null only if super.clone throws, which cannot happen while the class
		// implements Cloneable.
		ArticleInfo o=null;  
		try {  
			o =(ArticleInfo)super.clone();  
		} catch(CloneNotSupportedException e) {  
		   e.printStackTrace();  
		} 
		return o;  
	} 
}
