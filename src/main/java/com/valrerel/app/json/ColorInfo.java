package com.valrerel.app.json;

/**
 * A background colour of the index config.
 */
public class ColorInfo {
	/**
	 * Stays empty rather than null when the JSON has no color.
	 */
	public String color = "";
}
