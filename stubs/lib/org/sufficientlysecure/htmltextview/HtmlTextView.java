// Replacement for the old html-textview library (not served as a jar): a TextView that shows HTML
// with working links; only the members the code calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows html; images are left to Html's placeholder whether or not local drawables are asked for. */
	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		setText(Html.fromHtml(html == null ? "" : html));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
