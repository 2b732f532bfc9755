/*
 * Shows one mall category's goods in a grid and opens the goods detail screen when one is tapped.
 * The category comes from the two-argument constructor. If the system recreates the fragment
 * through the empty constructor, onCreate restores it from the saved arguments. The grid adapter
 * stays empty until the fragment first becomes visible to the user, when it receives the
 * category's item list.
 */
package com.jalnorix.bbs.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallItemTypeInfo;
import com.jalnorix.bbs.ui.adapter.GoodsGridAdapter;

import java.util.ArrayList;

public class ShopTypeFragment extends Fragment implements OnItemClickListener {

	private GridView gridView;
	private GoodsGridAdapter adapter;
	private Context mContext;
	private MallItemTypeInfo info;
	/**
	 * Set once the items are attached, so later visibility changes do not attach them again.
	 */
	private Boolean isVisible = false;
	private View mView;

	public ShopTypeFragment() {
	}

	/**
	 * The adapter starts empty, so the grid shows nothing until setUserVisibleHint attaches the
	 * items. The category also goes into the arguments, which a recreated fragment gets back.
	 */
	public ShopTypeFragment(Context context, MallItemTypeInfo info) {
		this.mContext = context;
		this.info = info;
		adapter = new GoodsGridAdapter(this.mContext, new ArrayList<>());
		Bundle args = new Bundle();
		args.putSerializable("info", info);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null info means the empty constructor was used, so context, category and adapter are
		// rebuilt here.
		if (info == null) {
			mContext = getActivity();
			info = (MallItemTypeInfo) getArguments().getSerializable("info");
			adapter = new GoodsGridAdapter(mContext, new ArrayList<>());
		}
	}

	private void initView() {
		gridView = (GridView) mView.findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.base_fragment, null);
		initView();
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, ShopDetailActivity.class);
		// The adapter holds the same info.Items list, so the tapped position indexes that list
		// directly.
		intent.putExtra("good_id", info.Items.get(position).Id);
		mContext.startActivity(intent);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && !isVisible) {
			isVisible = true;
			adapter.list = info.Items;
			adapter.notifyDataSetChanged();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

}
