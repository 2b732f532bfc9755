package com.raldatix.xr.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jalnorix.bbs.ui.FragmentMenu;

/**
 * Shows the side menu (FragmentMenu), which nothing in the code places on a screen, and tells
 * which of its buttons was pressed.
 */
public class MenuFrameActivity extends FragmentActivity implements FragmentMenu.MenuCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentMenu menu = new FragmentMenu();
		// The callback is set before the fragment is added, so the first click already reaches
		// onMenuClick.
		menu.setCallBack(this);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
	}

	@Override
	public void onMenuClick(String key) {
		Toast.makeText(this, key, Toast.LENGTH_SHORT).show();
	}
}
