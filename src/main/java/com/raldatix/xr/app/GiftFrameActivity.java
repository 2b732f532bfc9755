package com.raldatix.xr.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalnorix.bbs.ui.libao.LiBaoViewFrame;

/**
 * Shows the embedded gift view (LiBaoViewFrame), which nothing in the code places on a screen.
 */
public class GiftFrameActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the fragment manager brings the fragment back itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiBaoViewFrame()).commit();
		}
	}
}
