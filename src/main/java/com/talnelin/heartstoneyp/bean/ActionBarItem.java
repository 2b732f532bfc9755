/*
 * Mutable description of one action-bar entry: title, image resource id, optional sub-item
 * strings, optional custom View, visibility and an integer flag.
 */
package com.talnelin.heartstoneyp.bean;

import android.view.View;

import java.util.ArrayList;

public class ActionBarItem {
	/**
	 * Starts at 2 until setFlag changes it; this class gives the value no meaning.
	 */
	private int flag = 2;
	private String title;
	/**
	 * Defaults to -1 until setImageId is called.
	 */
	private int imageId = -1;
	/**
	 * subItem and view stay null until set, so callers of their getters must check for null.
	 */
	private ArrayList<String> subItem = null;
	private View view = null;
	private boolean visible = true;

	public int getFlag() {
		return flag;
	}

	public int getImageId() {
		return imageId;
	}

	public ArrayList<String> getSubItem() {
		return subItem;
	}

	public String getTitle() {
		return title;
	}

	public View getView() {
		return view;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setSubItem(ArrayList<String> subItem) {
		this.subItem = subItem;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
