/*
 * Click listener holding its FamilyActivity; each click calls finish on that activity, closing the
 * screen.
 */
package com.valrerel.app;

import android.view.View;

/**
 * Closes the family page.
 */
class FamilyBackClickListener implements View.OnClickListener {
	final FamilyActivity activity;

	FamilyBackClickListener(FamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
