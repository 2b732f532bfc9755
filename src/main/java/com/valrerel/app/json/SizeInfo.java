/*
 * Width and height pair, used by ConfigJson for its two image sizes.
 */
package com.valrerel.app.json;

public class SizeInfo {
	public int width;
	public int height;
}
