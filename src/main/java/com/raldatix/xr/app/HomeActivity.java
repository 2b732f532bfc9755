package com.raldatix.xr.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrerel.app.d.ExitConfirmer;

/**
 * The app's home screen: one entry for each module screen that nothing else in the code opens.
 */
public class HomeActivity extends Activity {

	/** Label and screen of each entry. */
	static final Object[][] ENTRIES = {
		{ "礼包", com.jalnorix.bbs.ui.libao.LiBaoActivity.class },
		{ "礼包（嵌入式）", GiftFrameActivity.class },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		LinearLayout entries = (LinearLayout) findViewById(R.id.home_entries);
		for (final Object[] entry : ENTRIES) {
			Button button = new Button(this);
			button.setText((String) entry[0]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(HomeActivity.this, (Class<?>) entry[1]));
				}
			});
			entries.addView(button);
		}
	}

	@Override
	public void onBackPressed() {
		ExitConfirmer.handleBack(this);
	}
}
