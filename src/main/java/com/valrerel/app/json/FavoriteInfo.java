/*
 * Saved-article record carrying every field ArticleInfo has, plus channelId and channelName. Text
 * fields start empty, while img and the link fields start null.
 */
package com.valrerel.app.json;

public class FavoriteInfo implements Cloneable {
	public int channelId = 0;
	public String channelName = "";

	public int id = 0;

	public String title = "";

	public String url = "";

	public String img;

	public String content = "";

	public String posttime = "";

	public String author = "";

	public int comment = 0;

	public String baseURL;

	public int type;
	public String commentsurl;
	public String postcommenturl;
	public String visiturl;
	public String weiboimg;
	public String weibotext;
	public String youkuid;
	public String videourl;

    public boolean showImg = false;//是否显示图片
    
    public boolean imgLoaded = false;//图片是否已经加载完成


	@Override  
	public Object clone() { 
		FavoriteInfo o=null;  
		try  
		{  
			// super.clone copies each field shallowly, and the strings it shares are immutable.
			// The catch never runs because FavoriteInfo implements Cloneable.
			o =(FavoriteInfo)super.clone();  
		}  
		catch(CloneNotSupportedException e)  
		{  
		   e.printStackTrace();  
		} 
		return o;  
	} 
}
