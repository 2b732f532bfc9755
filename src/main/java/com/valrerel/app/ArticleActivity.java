package com.valrerel.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrerel.app.json.ArticleInfo;
import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.FavoriteInfo;
import com.valrerel.app.net.PageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The article screen: the article of the "url" extra in a web view, a top bar (close, title,
 * share as image) and a bottom bar (previous, comments, like, favourite, share). Flings and the
 * previous button step through the list it was opened from, or the favourites when opened from
 * them (extra "from_favorites").
 */
public class ArticleActivity extends BaseActivity2 {

	Context context;
	ArticleInfo article = new ArticleInfo();
	FavoriteInfo favoriteItem = new FavoriteInfo();
	PageFetcher pageFetcher;
	/** The title shown before the page loads, and the url loaded. */
	String title;
	String articleUrl;

	boolean favorited;
	boolean liked;
	/** Opened from the favourites. */
	boolean fromFavorites;
	/** Both mean "the top bar is shown". */
	boolean showTopBar;
	boolean showTitleBar;
	boolean toolbarVisible = true;
	int pageDirection;
	float downX;
	float downY;

	View topBar;
	View bottomBar;
	/** Both are the one loading view. */
	View loadingView;
	View progressBar;
	WebView webView;
	TextView titleText;
	View likeButton;
	View favoriteButton;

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
		titleText = (TextView) findViewById(R.id.title);
		likeButton = findViewById(R.id.buttonLike);
		favoriteButton = findViewById(R.id.buttonCollect);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ArticleWebViewClient2(this));
		webView.setOnTouchListener(new ArticleTouchListener(this));
		gestureDetector = new GestureDetector(this, new ArticleFlingListener(this));

		findViewById(R.id.button_Back).setOnClickListener(new ArticleCloseListener(this));
		findViewById(R.id.buttonComment).setOnClickListener(new ArticleCommentsListener(this));
		likeButton.setOnClickListener(new ArticleLikeListener(this));
		favoriteButton.setOnClickListener(new ArticleFavoriteListener(this));
		findViewById(R.id.buttonShare).setOnClickListener(new ArticleShareListener(this));
		findViewById(R.id.headview_share).setOnClickListener(new ArticleShareImageListener(this));
		findViewById(R.id.imgView_left).setOnClickListener(new ArticleToggleClickListener2(this));
		findViewById(R.id.imgView_right).setVisibility(View.GONE);
		findViewById(R.id.btn_more).setVisibility(View.GONE);

		// A missing extra is passed on as null.
		load(intent.getStringExtra("url"), intent.getStringExtra("title"));
	}

	/** Loads an article url in this screen. */
	void load(String url, String pageTitle) {
		title = pageTitle;
		articleUrl = url;
		// Each call starts a new task. A load still running is not stopped here.
		new ArticleLoadTask(this).execute(url);
	}

	/** Opens the comments of the article. */
	void openComments(ArticleInfo info) {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("commenturl", info.commentsurl);
		intent.putExtra("postcommenturl", info.postcommenturl);
		intent.putExtra("title", info.title);
		startActivity(intent);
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
		// article at index 4, step 1 gives 5, which shows the last-article toast.
		if (index < 0 || next < 0 || next >= rows.size()) {
			// The sign of step picks the message, even when the article was not found at all.
			showMessage(step < 0 ? "已经是第一篇了" : "已经是最后一篇了");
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

	/** Slides the bars in or out, as toolbarVisible says. */
	void toggleToolbar() {
		// Showing slides a bar from one height off-screen into place; hiding does the reverse. For
		// example, a 48 px top bar shows from -48 to 0 and hides from 0 to -48. The bottom bar
		// uses +height, so it moves down.
		Animation top = new TranslateAnimation(0, 0, toolbarVisible ? -topBar.getHeight() : 0, toolbarVisible ? 0 : -topBar.getHeight());
		Animation bottom = new TranslateAnimation(0, 0, toolbarVisible ? bottomBar.getHeight() : 0, toolbarVisible ? 0 : bottomBar.getHeight());
		top.setDuration(300);
		bottom.setDuration(300);
		top.setAnimationListener(toolbarVisible ? new ToolbarShowListener(this) : new ToolbarHideListener(this));
		bottom.setAnimationListener(toolbarVisible ? new FooterShowListener(this) : new FooterHideListener(this));
		if (toolbarVisible) {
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
		// The detector sees every event before the views do. A nonzero pageDirection after it
		// means a page turn was asked for.
		gestureDetector.onTouchEvent(ev);
		if (pageDirection != 0) {
			int direction = pageDirection;
			// Cleared before stepping, so one fling turns one page only.
			pageDirection = 0;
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
