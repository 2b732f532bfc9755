/*
 * Puts the account given at construction on the system clipboard as plain text labelled "weixin",
 * then toasts the copied account so the user can paste it into WeChat.
 */
package com.valrerel.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Copies a family member's WeChat account, to be followed in WeChat.
 */
class WeixinClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final String weixin;

	WeixinClickListener(FamilyActivity activity, String weixin) {
		this.activity = activity;
		this.weixin = weixin;
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// setPrimaryClip replaces whatever the clipboard held before.
		clipboard.setPrimaryClip(ClipData.newPlainText("weixin", weixin));
		activity.showToast("微信号已复制：" + weixin);
	}
}
