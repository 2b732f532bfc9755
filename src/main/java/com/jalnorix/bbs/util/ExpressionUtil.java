package com.jalnorix.bbs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jalnorix.bbs.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons: "[name]" in a text, with the names of R.array.expression_names, shows face f_nnn.
 */
public class ExpressionUtil {

	/** The emoticon drawables f_001 to f_081, in the order of R.array.expression_names. */
	public static int[] Faces = new int[81];

	static {
		for (int i = 0; i < Faces.length; i++) {
			try {
				// Looked up by name through reflection, so a missing f_nnn fails class loading.
				// E.g. i 0 gives "f_001".
				Faces[i] = R.drawable.class.getField(String.format("f_%03d", i + 1)).getInt(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Matches a bracketed name with no brackets inside, e.g. "[abc]" gives group "abc".
	 */
	private static final Pattern NAME = Pattern.compile("\\[([^\\[\\]]+)\\]");

	/** The text with each known "[name]" shown as its emoticon. */
	public static CharSequence getExpressionString(Context context, String text) {
		if (text == null) {
			// Null text gives an empty result rather than an exception.
			return "";
		}
		List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.expression_names));
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = NAME.matcher(text);
		while (matcher.find()) {
			int index = names.indexOf(matcher.group(1));
			// Unknown names stay as plain text, and names past the 81st face are skipped.
			if (index >= 0 && index < Faces.length) {
				Drawable drawable = context.getResources().getDrawable(Faces[index]);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
