/*
 * Builds the family page by hand from MainApp's families list. Each family gets a styled header
 * row, followed by one inflated family_item per node with its image, title and description. The
 * weibo, weixin, site and app icons are shown and wired only when the node's matching field is
 * non-empty. Tapping the whole row goes through an AppClickListener for the node's appURL, and
 * rows within a family are separated by 2-pixel dividers. onCreate decodes the default bitmap
 * before populating, because every image load receives it.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerel.app.core.ImageLoader2;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.FamilyInfo;
import com.valrerel.app.json.FamilyNodeInfo;

public class FamilyActivity extends BaseActivity2 {

	private ImageView backButton;
	private TextView titleView;
	private LinearLayout container;
	private Bitmap defaultBitmap;

	private void populateFamilyList() {
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		// These are reassigned for each node; only the listener attached to a view matters.
		View.OnClickListener clickWeibo;
		View.OnClickListener clickWeixin;
		View.OnClickListener clickSite;
		View.OnClickListener clickApp;

		container = (LinearLayout) findViewById(R.id.family_view);
		for (FamilyInfo family : MainApp.getInstance().families) {
			// 家庭标题
			TextView ft = new TextView(this);
			ft.setText(family.title);
			// The sum is 0xFFFFFFFF, opaque white.
			ft.setTextColor(0xff000000 + 0xffffff);
			ft.setTextSize(18);
			ft.setPadding(10, 0, 0, 0);
			ft.setGravity(Gravity.CENTER_VERTICAL);
			ft.setBackgroundResource(R.drawable.nav_top_gray_bg);
			container.addView(ft, lp);

			// 家庭成员列表
			if (family.nodes != null) {
				for (int i = 0; i < family.nodes.size(); i++) {
					final FamilyNodeInfo item = family.nodes.get(i);
					// 布局
					View v = getLayoutInflater().inflate(R.layout.family_item,
							null);
					ImageView img = (ImageView) v
							.findViewById(R.id.family_item_image);
					TextView title = (TextView) v
							.findViewById(R.id.family_item_title);
					TextView desc = (TextView) v
							.findViewById(R.id.family_item_description);
					ImageView weiboImg = (ImageView) v
							.findViewById(R.id.family_item_weibo);
					ImageView weixinImg = (ImageView) v
							.findViewById(R.id.family_item_weixin);
					ImageView siteImg = (ImageView) v
							.findViewById(R.id.family_item_site);
					ImageView appImg = (ImageView) v
							.findViewById(R.id.family_item_app);

					// load data
					img.setTag(item.img);
					// The image URL is put in the view's tag just before this loader call, with
					// defaultBitmap passed alongside.
					ImageLoader2.getInstance(FamilyActivity.this).displayImage(img,
							defaultBitmap);
					title.setText(item.title);
					desc.setText(item.description);

					if (!StringUtils2.isEmpty(item.weibo)) {
						weiboImg.setVisibility(View.VISIBLE);
						clickWeibo = new WeiboClickListener(this, item.weibo);
						weiboImg.setOnClickListener(clickWeibo);
					}
					if (!StringUtils2.isEmpty(item.weixin)) {
						weixinImg.setVisibility(View.VISIBLE);
						clickWeixin = new WeixinClickListener(this, item.weixin);
						weixinImg.setOnClickListener(clickWeixin);
					}
					if (!StringUtils2.isEmpty(item.siteURL)) {
						siteImg.setVisibility(View.VISIBLE);
						clickSite = new SiteClickListener(this, item.siteURL);
						siteImg.setOnClickListener(clickSite);
					}
					if (!StringUtils2.isEmpty(item.appURL)) {
						appImg.setVisibility(View.VISIBLE);
						clickApp = new AppClickListener(this, item.appURL);
						appImg.setOnClickListener(clickApp);
					}
					// Created whether or not appURL is empty, so every node row is clickable.
					clickApp = new AppClickListener(this, item.appURL);
					v.setOnClickListener(clickApp);

					container.addView(v, lp);

					/*
					 * divider 非最后一项在后面显示分割线
					 */
					if (i != family.nodes.size() - 1) {
						// Dividers go only between nodes, so three nodes give two dividers.
						View ld = new View(this);
						ld.setBackgroundResource(R.drawable.listview_divider_line);
						container.addView(ld, lp2);
					}
				}
			} else {
				// A family whose nodes list is null contributes only its header.
				continue;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family);
		backButton = (ImageView) findViewById(R.id.family_back);
		backButton.setOnClickListener(new FamilyBackClickListener(this));

		this.titleView = (TextView) findViewById(R.id.family_title);
		// familyTitle is set by MainApp.loadConfig on a background thread and stays null until
		// that succeeds.
		this.titleView.setText(MainApp.getInstance().familyTitle);
		// Must be ready before populateFamilyList, which passes it to each image load.
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.category_icon);
		this.populateFamilyList();
	}
}
