/*
 * Listener for a dialog menu choice, given the dialog and the chosen item's index.
 */
package com.jalnorix.bbs.http.callback;

import android.content.DialogInterface;

/**
 * 菜单选择监听
 * 类名：MenuCheckListener
 */
public interface MenuCheckListener {
	public void check(DialogInterface dialog, int which);
}
