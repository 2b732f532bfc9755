/*
 * Post record with strings and an int cat. clone returns a shallow Object-typed copy, which is
 * non-null because the class is Cloneable.
 */
package com.valrerel.app.json;

public class TqPostsInfo implements Cloneable {
	public String type;
	public String url;
	public String img;
    public String title;
    public String brief;
    public String time;
    public String author;

	public int cat;

	@Override  
	public Object clone() { 
		TqPostsInfo o=null;  
		try  
		{  
			o =(TqPostsInfo)super.clone();  
		}  
		catch(CloneNotSupportedException e)  
		{  
		   e.printStackTrace();  
		} 
		return o;  
	} 
}
