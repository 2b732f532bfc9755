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
		{ "用户中心", new com.valrerel.app.center.CenterEntryClickListener() },
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		LinearLayout entries = (LinearLayout) findViewById(R.id.home_entries);
		for (final Object[] entry : ENTRIES) {
			Button button = new Button(this);
			button.setText((String) entry[0]);
			// An entry that opens its screen the way the code's own entry points do brings its click.
			if (entry[1] instanceof View.OnClickListener) {
				button.setOnClickListener((View.OnClickListener) entry[1]);
				entries.addView(button);
				continue;
			}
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
