/*
 * Builds the mall home's category switcher: a row of equal-width text tabs above a ViewPager whose
 * pages are ShopTypeFragment grids, one per category in the MallTypeJson. onCreateView fills the
 * page list and the tab row in step, so tab i and page i name the same category. A tab click moves
 * the pager, and the pager's onPageSelected recolours the tabs, so selection is decided in one
 * place. The data comes from the constructor or, after the framework recreates the fragment, from
 * the arguments read in onCreate.
 */
package com.jalnorix.bbs.ui.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.MallItemTypeInfo;
import com.jalnorix.bbs.db.entity.MallTypeJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall home's content: one tab per goods category, each page a ShopTypeFragment grid.
 */
public class ShopTabFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private Context mContext;
	private MallTypeJson mJson;
	private ViewPager mPager;
	private LinearLayout mTabs;
	private List<ShopTypeFragment> fragments = new ArrayList<ShopTypeFragment>();

	/**
	 * Used by the framework when it recreates the fragment; the fields then stay null until
	 * onCreate reads the arguments.
	 */
	public ShopTabFragment() {
	}

	/** The categories also go into the arguments, which a recreated fragment gets back. */
	public ShopTabFragment(Context context, MallTypeJson json) {
		this.mContext = context;
		this.mJson = json;
		Bundle args = new Bundle();
		args.putSerializable("json", json);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only an instance built without the two-argument constructor reaches here with mJson
		// null; it falls back to the application context, which newTab later uses to build the tab
		// views.
		if (mJson == null) {
			mContext = getActivity().getApplicationContext();
			mJson = (MallTypeJson) getArguments().getSerializable("json");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_fragment, container, false);
		mTabs = (LinearLayout) view.findViewById(R.id.ll_viewpage_type);
		mPager = (ViewPager) view.findViewById(R.id.viewpage_pager);
		// Clearing first keeps a rebuilt view, after onDestroyView and a new onCreateView, from
		// appending duplicate pages and tabs to the ones still held in the fields.
		fragments.clear();
		mTabs.removeAllViews();
		// With no Types the pager gets zero pages and the tab row stays empty.
		if (mJson.Types != null) {
			for (int i = 0; i < mJson.Types.size(); i++) {
				MallItemTypeInfo type = mJson.Types.get(i);
				// The grids start activities, so they get the activity rather than the application
				// context.
				fragments.add(new ShopTypeFragment(getActivity(), type));
				mTabs.addView(newTab(type.Name, i));
			}
		}
		// Pages come straight from the list by position, so the count and order match the tabs
		// added above.
		mPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		mPager.setOnPageChangeListener(this);
		// Highlights the first tab at start; with no tabs the loop in selectTab does nothing.
		selectTab(0);
		return view;
	}

	private TextView newTab(String name, final int index) {
		TextView tab = new TextView(mContext);
		// Zero width with weight 1 splits the row evenly, e.g. three categories each take a third.
		tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		tab.setGravity(Gravity.CENTER);
		tab.setText(name);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		});
		return tab;
	}

	private void selectTab(int index) {
		// Only the tab at index gets the price colour, the rest the plain text colour; the cast
		// holds because onCreateView empties the row and adds only newTab's TextViews.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setTextColor(getResources().getColor(i == index ? R.color.mall_price : R.color.mall_text));
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
