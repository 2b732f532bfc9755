/*
 * Resolves image sources for Html rendering. A source of the form emot_dir,name loads a scaled
 * emotion drawable from assets, and the dir "default" gives no image. Any other source is treated
 * as a URL and read on the calling thread, and a failure there returns null.
 */
package com.talnelin.heartstoneyp.app;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {
	final HSApplication application;

	HtmlImageGetter(HSApplication app) {
		this.application = app;
	}

	@Override
	public Drawable getDrawable(String source) {
		String[] parts = null;
		// 表情图片格式: emot_<目录>,<名称>
		if (source.startsWith("emot_"))
			parts = source.substring(5).split(",");
		// For "emot_faces,smile", parts is ["faces", "smile"], and the asset faces/smile.gif is
		// loaded.
		if (parts != null) {
			if (parts[0].equals("default"))
				return null;
			return this.application.readEmotionDrawable(
					parts[0], parts[1], true);
		}
		// Any exception here, including a failed decode that leaves drawable null, is caught and
		// gives null, so the text shows without that image.
		try {
			Drawable drawable = Drawable.createFromStream(
					new URL(source).openStream(), "src");
			drawable.setBounds(0, 0,
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		} catch (Exception e) {
			return null;
		}
	}
}
