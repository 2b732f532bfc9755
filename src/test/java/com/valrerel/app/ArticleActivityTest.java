/*
 * Robolectric tests that drive ArticleActivity, and once ArticleActivity2, against the in-process
 * ContentServer stub. The helper open builds the activity from a post URL and a title extra, then
 * polls until the article has loaded. It then fires the page-start callback by hand and idles past
 * the delay after which the bars appear. Each test then clicks views or calls the web view client
 * directly, and polls with Stub.until until the background requests settle. Finally it checks
 * toasts, activity flags, MainApp state and the server's counters.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.raldatix.xr.stub.ContentServer;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

	/**
	 * Runs once for the whole class, before the per-test setUp below.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	/**
	 * The slug must be one ContentServer knows, or the article id never leaves 0 and the polling
	 * below keeps waiting.
	 */
	static ArticleActivity open(String slug) throws Exception {
		Intent intent = new Intent().putExtra("url", ContentServer.postUrl(slug)).putExtra("title", "标题");
		final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		// An id of 0 means the article has not arrived yet, so this is the signal that loading
		// finished.
		Stub.until(() -> a.article.id != 0);
		// The web view starts the page it was given; 300 ms later the bars show.
		shadowOf(a.webView).getWebViewClient().onPageStarted(a.webView, "about:blank", null);
		// The wait of 350 ms is longer than the 300 ms bar delay, so the visibility checks in the
		// tests see the bars already shown.
		Stub.idle(350);
		return a;
	}

	@Test
	public void opensAnArticleFromTheListAndStepsToThePrevious() throws Exception {
		ArticleActivity a = open("newbie-class");
		assertEquals(102, a.article.id);
		assertEquals("职业选择", a.article.title);
		// The title bar shows the "title" extra passed in open, not the title the server sent for
		// the article.
		assertEquals("标题", a.titleText.getText().toString());
		// The article body reaches the web view through loadDataWithBaseURL, so the check reads
		// the last data loaded that way.
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("战士、法师"));
		assertEquals(View.VISIBLE, a.topBar.getVisibility());
		assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
		assertEquals(View.GONE, a.loadingView.getVisibility());

		// Opened from a list: previous steps to the row before it there.
		com.valrerel.app.json.ArticleListInfo first = new com.valrerel.app.json.ArticleListInfo();
		first.id = 101;
		first.url = ContentServer.postUrl("newbie-start");
		com.valrerel.app.json.ArticleListInfo second = new com.valrerel.app.json.ArticleListInfo();
		second.id = 102;
		second.url = ContentServer.postUrl("newbie-class");
		// With the list set to [101, 102] and the open article at 102, previous steps to 101; a
		// second previous from 101 finds no earlier row and gives the first-article toast.
		MainApp.getInstance().cacheManager.setCurrent(null, java.util.Arrays.asList(first, second));
		a.findViewById(R.id.imgView_left).performClick();
		Stub.until(() -> a.article.id == 101);
		assertEquals("新手入门指南", a.article.title);
		a.findViewById(R.id.imgView_left).performClick();
		// This is asserted straight after the click with no polling, so reaching that toast needs
		// no server round trip.
		assertEquals("已经是第一篇了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeAndUnlikeMarkLocallyAndTellTheServer() throws Exception {
		final ArticleActivity a = open("newbie-skill");
		// The count is read first so the check is relative: it holds whatever the seeded count is
		// and whatever earlier tests did.
		final int before = ContentServer.get().likes(103);
		a.likeButton.performClick();
		// Both the local flag and the server count are polled, since they need not change at the
		// same moment.
		Stub.until(() -> a.liked && ContentServer.get().likes(103) == before + 1);
		assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.likeButton.isSelected());
		assertTrue(MainApp.getInstance().isArticleLiked(103));

		// The second click undoes the like, so the server count must return to exactly before.
		a.likeButton.performClick();
		Stub.until(() -> !a.liked && ContentServer.get().likes(103) == before);
		assertEquals("取消赞成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(MainApp.getInstance().isArticleLiked(103));
	}

	@Test
	public void favouriteAndUnfavouriteKeepTheArticleInTheReadStateStore() throws Exception {
		final ArticleActivity a = open("newbie-gold");
		a.favoriteButton.performClick();
		Stub.until(() -> a.favorited);
		assertEquals("已添加收藏！", ShadowToast.getTextOfLatestToast());
		assertTrue(MainApp.getInstance().readStateStore.isFavorited(104));
		// get(0) reads the first favourite, which is taken to be the one just added.
		assertEquals("金币获取", MainApp.getInstance().readStateStore.getFavorites().get(0).title);

		a.favoriteButton.performClick();
		Stub.until(() -> !a.favorited);
		assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
		assertFalse(MainApp.getInstance().readStateStore.isFavorited(104));
	}

	/**
	 * Each button is tapped twice in quick succession. If both taps ran, each toggle would undo
	 * itself and the flags would end false. So true flags, plus a single increment at the server,
	 * show that the second tap was dropped.
	 */
	@Test
	public void aSecondTapWhileTheFirstLikeOrFavouriteRunsIsIgnored() throws Exception {
		final ArticleActivity a = open("newbie-gold");
		final int before = ContentServer.get().likes(104);
		a.favoriteButton.performClick();
		a.favoriteButton.performClick();
		a.likeButton.performClick();
		a.likeButton.performClick();
		final ArticleActivity2 b = Robolectric.buildActivity(ArticleActivity2.class,
				new Intent().putExtra("url", ContentServer.postUrl("newbie-class"))).setup().get();
		Stub.until(() -> b.article.id != 0);
		b.likeButton.performClick();
		b.likeButton.performClick();
		// Only one increment is expected for article 104, since the second like tap on a must not
		// reach the server.
		Stub.until(() -> ContentServer.get().likes(104) == before + 1);
		// The sleep and the idle let any late request or main-thread callback land before the
		// flags are read, so a stray second toggle would show.
		Thread.sleep(300);
		Stub.idle(0);
		assertTrue(a.favorited && MainApp.getInstance().readStateStore.isFavorited(104));
		assertTrue(a.liked && MainApp.getInstance().isArticleLiked(104));
		// ArticleActivity2 keeps its like state in isLiked, not liked, and its article is 102.
		assertTrue(b.isLiked && MainApp.getInstance().isArticleLiked(102));
	}

	@Test
	public void linksInsideTheArticleAreRouted() throws Exception {
		ArticleActivity a = open("newbie-start");
		WebViewClient client = shadowOf(a.webView).getWebViewClient();
		String article = ContentServer.postUrl("newbie-class");

		// The payload after each custom scheme is URL-encoded here, and the started activity
		// receives it decoded. A true result means the web view does not load the link itself.
		assertTrue(client.shouldOverrideUrlLoading(a.webView, "api://" + URLEncoder.encode(article, "utf-8")));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(article, next.getStringExtra("url"));

		client.shouldOverrideUrlLoading(a.webView, "img://" + URLEncoder.encode("http://x/img/a.png", "utf-8"));
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://x/img/a.png", next.getStringExtra("url"));

		client.shouldOverrideUrlLoading(a.webView, "video://" + URLEncoder.encode("http://x/v.mp4", "utf-8"));
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(com.talnelin.heartstoneyp.activity.PlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://x/v.mp4", next.getStringExtra("url"));
		String youku = "http://v.youku.com/player/getRealM3U8/vid/X/type/mp4/v.m3u8";
		client.shouldOverrideUrlLoading(a.webView, youku);
		// A plain http m3u8 address is also intercepted. Only its url extra is checked, not the
		// activity it opens.
		assertEquals(youku, shadowOf(a).getNextStartedActivity().getStringExtra("url"));

		client.shouldOverrideUrlLoading(a.webView, "tq://" + URLEncoder.encode("http://tq.portal.example/p", "utf-8"));
		next = shadowOf(a).getNextStartedActivity();
		// The target is compared by class name as a string, and the address arrives under
		// redirect_url rather than url.
		assertEquals("com.valrerel.app.center.CenterWebCenterActivity", next.getComponent().getClassName());
		assertEquals("http://tq.portal.example/p", next.getStringExtra("redirect_url"));

		// Any other http link is handed out as an ACTION_VIEW intent with the link as its data.
		client.shouldOverrideUrlLoading(a.webView, "http://other.example/page");
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://other.example/page", next.getDataString());
		assertNotNull(next);
	}
}
