package com.talnelin.heartstoneyp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talnelin.heartstoneyp.app.HSApplication;

/**
 * 基础Activity: the module's screens, each kept in HSApplication's activity list.
 */
public class Framework_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses that override onCreate must call super, or the screen is never added to the
		// list.
		HSApplication.addActivity(this);
	}
}
