/*
 * Channel id, names, url and layout number. clone gives a shallow Object-typed copy that is
 * non-null because the class is Cloneable.
 */
package com.valrerel.app.json;

public class ChannelInfo implements Cloneable {
	public int id ;
	public String title;
	public String name;
	public String url;
	public int layout;

	@Override  
	public Object clone() { 
		ChannelInfo o=null;  
		try  
		{  
			o =(ChannelInfo)super.clone();  
		}  
		catch(CloneNotSupportedException e)  
		{  
		   e.printStackTrace();  
		} 
		return o;  
	} 
}
