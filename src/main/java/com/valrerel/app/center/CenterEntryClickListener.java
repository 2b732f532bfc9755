package com.valrerel.app.center;

import android.view.View;

/**
 * The launcher's user-center entry: like the code's own entries, it goes through LoadingDialog,
 * which signs in by itself when auto login is on and opens the login screen otherwise.
 */
public class CenterEntryClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// Every entry goes through the same LoadingDialog flow, hosted in the tapped view's
		// context.
		new LoadingDialog(v.getContext(), "").show();
	}
}
