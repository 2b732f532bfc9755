package com.valrerel.app.center;

import android.view.MotionEvent;
import android.view.View;

class CenterWebTouchListener implements View.OnTouchListener {
	
	final CenterWebCenterActivity activity;
	
	CenterWebTouchListener(CenterWebCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
		// Returns false so the view still handles the touch itself; this listener only pulls focus
		// on down and up.
		return false;
	}

}
