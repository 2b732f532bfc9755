/*
 * Implements every RequestListener callback as a no-op, so callers override only the ones they
 * need.
 */
package com.jalnorix.bbs.http;

public class SimpleRequestListener implements RequestListener{

	@Override
	public void onFailure(Throwable error, String message) {
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(Object object) {
		
	}

}
