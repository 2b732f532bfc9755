/*
 * A text watcher that trims an EditText back to max characters after each change and shows a toast
 * with the limit.
 */
package com.jalnorix.lib.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most max characters long, telling the user when input is cut.
 */
public class ConstraintsTextVatcher implements TextWatcher {

	private final Context context;
	private final int max;
	private final EditText editText;

	public ConstraintsTextVatcher(Context context, int max, EditText editText) {
		this.context = context;
		this.max = max;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting the excess fires afterTextChanged again, but the length then equals max, so
		// this branch does not run a second time.
		if (s.length() > max) {
			s.delete(max, s.length());
			// Puts the cursor at the new end of the shortened text.
			editText.setSelection(s.length());
			UiUtils.toast(context, "最多输入" + max + "个字");
		}
	}
}
