/*
 * Bare name, package name and version strings with no behavior; all start null.
 */
package com.valrerel.app.json;

public class AppInfo2 {
	public String name;
	public String pkgname;
	public String version;
}
