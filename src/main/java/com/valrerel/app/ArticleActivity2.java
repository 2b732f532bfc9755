package com.valrerel.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.json.ArticleInfo;
import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.FavoriteInfo;
import com.valrerel.app.net.PageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen of the lists: the article of the "url" extra in a web view, a top bar
 * (close, title, share as screenshot) and a bottom bar (previous, like, favourite, share, more,
 * next). Flings and the buttons step through the list it was opened from, or the favourites
 * when opened from them (extra "from_favorites").
 */
public class ArticleActivity2 extends BaseActivity2 {

	Context context;
	ArticleInfo article = new ArticleInfo();
	FavoriteInfo favorite = new FavoriteInfo();
	PageFetcher pageFetcher;
	String url;
	String articleTitle;

	boolean isCollected;
	boolean isLiked;
	boolean fromFavorites;
	/** Both mean "the top bar is shown". */
	boolean showTopBar;
	boolean showTitleBar;
	boolean barsVisible = true;
	int flingDirection;
	float downX;
	float downY;

	View topBar;
	View bottomBar;
	/** Both are the one loading view. */
	View loadingView;
	View progressBar;
	WebView webView;
	TextView titleView;
	View collectButton;
	View likeButton;

	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		context = this;
		Intent intent = getIntent();
		fromFavorites = intent.getBooleanExtra("from_favorites", false);
		// Both flags come from the one extra, so they start equal.
		showTopBar = showTitleBar = intent.getBooleanExtra("show_topbar", true);

		topBar = findViewById(R.id.topbar);
		bottomBar = findViewById(R.id.bottom);
		// One view is held under two names, so hiding either hides both.
		loadingView = progressBar = findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.title);
		likeButton = findViewById(R.id.buttonLike);
		collectButton = findViewById(R.id.buttonCollect);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ArticleWebViewClient(this));
		webView.setOnTouchListener(new ToggleBarTouchListener(this));
		gestureDetector = new GestureDetector(this, new FlingPageListener(this));

		findViewById(R.id.button_Back).setOnClickListener(new CloseClickListener(this));
		collectButton.setOnClickListener(new Article2LikeListener(this));
		likeButton.setOnClickListener(new LikeClickListener(this));
		findViewById(R.id.buttonShare).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.headview_share).setOnClickListener(new ShareViewClickListener(this));
		findViewById(R.id.btn_more).setOnClickListener(new ArticleActionClickListener(this));
		findViewById(R.id.imgView_right).setOnClickListener(new ArticleModeClickListener(this));
		findViewById(R.id.imgView_left).setOnClickListener(new ArticleToggleClickListener(this));
		findViewById(R.id.buttonComment).setVisibility(View.GONE);

		// A missing extra is passed on as null.
		load(intent.getStringExtra("url"), intent.getStringExtra("title"));
	}

	/** Loads an article url in this screen. */
	void load(String pageUrl, String pageTitle) {
		url = pageUrl;
		articleTitle = pageTitle;
		// Each call starts a new task. A load still running is not stopped here.
		new ArticleHtmlLoadTask(this).execute(pageUrl);
	}

	/** The actions on the article: open its page in the browser, or load it again. */
	void showArticleActions(final ArticleInfo info) {
		// Item 0 opens the page's visiturl in the browser; any other item loads the article again.
		new AlertDialog.Builder(this).setItems(new String[] { "在浏览器中打开", "刷新" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					LinkOpener.openInBrowser(context, info.visiturl);
				} else {
					// Reloads from url and articleTitle, the values of the latest load call, not
					// from info.
					load(url, articleTitle);
				}
			}
		}).show();
	}

	/**
	 * Copies the favourites into list rows so step can walk them like a channel list. Only id, url
	 * and title are carried over.
	 */
	private List<ArticleListInfo> favoriteRows() {
		List<ArticleListInfo> rows = new ArrayList<ArticleListInfo>();
		for (FavoriteInfo f : MainApp.getInstance().readStateStore.getFavorites()) {
			ArticleListInfo row = new ArticleListInfo();
			row.id = f.id;
			row.url = f.url;
			row.title = f.title;
			rows.add(row);
		}
		return rows;
	}

	/** Loads the row step places from the article in rows, or tells there is none. */
	private void step(List<ArticleListInfo> rows, int step) {
		int index = -1;
		// The search does not stop at a match, so with a repeated id the last row wins.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).id == article.id) {
				index = i;
			}
		}
		int next = index + step;
		// Covers both ends and an article not in rows (index -1). For example, with 5 rows and the
		// article at index 0, step -1 gives -1, which shows the first-article toast.
		if (index < 0 || next < 0 || next >= rows.size()) {
			// The sign of step picks the message, even when the article was not found at all.
			showToast(step < 0 ? "已经是第一篇了" : "已经是最后一篇了");
			return;
		}
		load(rows.get(next).url, rows.get(next).title);
	}

	void showPrevious() {
		// The channel list the screen was opened from, as the cache manager holds it now.
		step(MainApp.getInstance().cacheManager.getCurrentArticles(), -1);
	}

	void showNext() {
		step(MainApp.getInstance().cacheManager.getCurrentArticles(), 1);
	}

	void showPreviousFavorite() {
		step(favoriteRows(), -1);
	}

	void showNextFavorite() {
		step(favoriteRows(), 1);
	}

	/** Slides the bars in or out, as barsVisible says. */
	void updateBarsVisibility() {
		// Showing slides a bar from one height off-screen into place; hiding does the reverse. For
		// example, a 48 px bottom bar shows from 48 to 0 and hides from 0 to 48. The top bar uses
		// -height, so it moves up.
		Animation top = new TranslateAnimation(0, 0, barsVisible ? -topBar.getHeight() : 0, barsVisible ? 0 : -topBar.getHeight());
		Animation bottom = new TranslateAnimation(0, 0, barsVisible ? bottomBar.getHeight() : 0, barsVisible ? 0 : bottomBar.getHeight());
		top.setDuration(300);
		bottom.setDuration(300);
		top.setAnimationListener(barsVisible ? new ShowBarAnimationListener(this) : new HideBarAnimationListener(this));
		bottom.setAnimationListener(barsVisible ? new ShowBottomBarAnimationListener(this) : new HideBottomBarAnimationListener(this));
		if (barsVisible) {
			// A bar that is gone doesn't draw, so its animation would never run.
			topBar.setVisibility(showTopBar ? View.VISIBLE : View.GONE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		// With the top bar off, only the bottom bar animates.
		if (showTopBar) {
			topBar.startAnimation(top);
		}
		bottomBar.startAnimation(bottom);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the views do. A nonzero flingDirection after it
		// means a page turn was asked for.
		gestureDetector.onTouchEvent(ev);
		if (flingDirection != 0) {
			int direction = flingDirection;
			// Cleared before stepping, so one fling turns one page only.
			flingDirection = 0;
			// Negative means previous, positive means next.
			if (direction < 0) {
				if (fromFavorites) {
					showPreviousFavorite();
				} else {
					showPrevious();
				}
			} else if (fromFavorites) {
				showNextFavorite();
			} else {
				showNext();
			}
			// The event is consumed, so the web view never gets the touch that turned the page.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
