/*
 * Indicator contract: receives view switches, is attached to a ViewFlow and gets scroll offsets.
 */
package com.jalnorix.lib.widget;

public interface ViewFlowIndicator extends ViewFlow.ViewSwitchListener {
	void setViewFlow(ViewFlow view);
	void onScrolled(int h, int v, int oldh, int oldv);
}
