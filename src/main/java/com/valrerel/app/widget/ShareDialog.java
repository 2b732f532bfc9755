package com.valrerel.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrerel.app.R;
import com.valrerel.app.ShareEditerActivity;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.ArticleInfo;

/**
 * The share board of an article: each platform opens the share editor with the article's text
 * and image, whose result (BaseActivity2.onActivityResult) goes to LinkOpener.sendShare; the
 * browser entry opens the article's page, "more" the system share.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/** Request code of the share editor. */
	public static final int REQUEST_SHARE = 0x5a;

	/**
	 * Each of these views passes its tag as share_platform, so the layout must tag them; an
	 * untagged view sends "null", which sendShare treats as no platform.
	 */
	private static final int[] PLATFORMS = { R.id.sharedialog_weibo, R.id.sharedialog_qqweibo, R.id.sharedialog_qqzone,
			R.id.sharedialog_wechat, R.id.sharedialog_wechat_quan };

	private final Context context;
	private final ArticleInfo article;

	public ShareDialog(Context context, ArticleInfo article, int layoutRes) {
		super(context);
		this.context = context;
		this.article = article;
		setContentView(layoutRes);
		setTitle(R.string.share_title);
		for (int id : PLATFORMS) {
			bind(id);
		}
		bind(R.id.sharedialog_browser);
		bind(R.id.sharedialog_more);
	}

	/**
	 * Ids missing from the given layout are skipped, so a layout may leave out any entry.
	 */
	private void bind(int id) {
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	/** The text shared for the article: its share text, else its title and page. */
	String shareText() {
		// Without share text it is the title, then a space and the page url when there is one.
		if (!StringUtils2.isEmpty(article.weibotext)) {
			return article.weibotext;
		}
		return article.title + (StringUtils2.isEmpty(article.visiturl) ? "" : " " + article.visiturl);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the board closes whichever entry is tapped.
		dismiss();
		if (v.getId() == R.id.sharedialog_browser) {
			LinkOpener.openInBrowser(context, article.visiturl);
		} else if (v.getId() == R.id.sharedialog_more || !(context instanceof Activity)) {
			LinkOpener.sendShare(context, null, shareText(), null);
		} else {
			Intent intent = new Intent(context, ShareEditerActivity.class);
			intent.putExtra("share_platform", String.valueOf(v.getTag()));
			intent.putExtra("share_content", shareText());
			intent.putExtra("share_image", article.weiboimg);
			((Activity) context).startActivityForResult(intent, REQUEST_SHARE);
		}
	}
}
