/*
 * Fragment that shows three menu buttons and reports which one was clicked through a MenuCallback.
 * Each click passes the clicked button's tag as a string, so setCallBack must be called before any
 * click.
 */
package com.jalnorix.bbs.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.jalnorix.bbs.R;

public class FragmentMenu extends Fragment implements OnClickListener{

	private MenuCallback menuCallBack;

	/**
	 * 自定义的布局文件
	 */
	private View view;

	public interface MenuCallback{
		public void onMenuClick(String key);
	}
	@Override
	public void onClick(View v) {
		// The button tags set in the menu_content layout act as the keys passed to the callback.
		menuCallBack.onMenuClick(v.getTag().toString());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=LayoutInflater.from(getActivity()).inflate(R.layout.menu_content,null);
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		view.findViewById(R.id.Button01).setOnClickListener(this);
		return view;
	}

	public void setCallBack(MenuCallback callBack) {
		this.menuCallBack = callBack;
	}

}
