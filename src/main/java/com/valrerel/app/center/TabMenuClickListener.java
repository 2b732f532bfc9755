/*
 * Loads the clicked tab's URL into the home activity's WebView. The TabMenu is read from the tag
 * keyed by the view id times ten (id 5 reads tag 50), and views without that tag are ignored.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.json.UserCenterInfo.TabMenu;

class TabMenuClickListener implements View.OnClickListener {
	final CenterHomeActivity homeActivity;

	TabMenuClickListener(CenterHomeActivity that) {
		this.homeActivity = that;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag(view.getId() * 10) != null) {
			TabMenu tabmenu = (TabMenu) view.getTag(view.getId() * 10);
			homeActivity.webView.loadUrl(tabmenu.url);
		}
	}
}
