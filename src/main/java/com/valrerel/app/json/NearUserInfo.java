/*
 * Nearby user with coordinates, update time, detail link and an integer Meter.
 */
package com.valrerel.app.json;

public class NearUserInfo {
	public int UserId;
	public String Nickname;
	public String Avatar;
	public double Lat;
	public double Lng;
	public String UpdateTime;
	public String UserDetailUrl;
	public int Meter;
}
