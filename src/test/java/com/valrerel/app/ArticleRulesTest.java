/*
 * Checks rules kept by MainApp and the article screens: whether article html includes images under
 * each image_load setting and network type, how likes are stored in preferences, that favourites
 * persist across store instances, and how ArticleActivity2 rewrites asset links. Network state is
 * faked through Robolectric shadows of ConnectivityManager and NetworkInfo before each page is
 * built, because the wifi setting's outcome follows the active network.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldatix.xr.stub.ContentServer;
import com.valrerel.app.d.AppConfig2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	/** The html the article screen loads with this image-load setting (images off: img=off). */
	private String pageWith(String imageLoad) throws Exception {
		// The setting is written before the activity is built, so the page rendered during setup
		// and load sees it.
		AppConfig2.getInstance().putString("image_load", imageLoad);
		final ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class,
				new Intent().putExtra("url", ContentServer.postUrl("newbie-start"))).setup().get();
		// article.id stays 0 until the article has loaded, so a nonzero id marks the end of the
		// fetch.
		Stub.until(() -> a.article.id != 0);
		// The html passed to the WebView through loadDataWithBaseURL is what the checks search for
		// img tags.
		return shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
	}

	private void network(int type, String extraInfo) {
		// A connected NetworkInfo of the given type; extraInfo carries the APN name for mobile
		// networks.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		ConnectivityManager cm = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void imageLoadSettingDecidesWhetherImagesAreAskedFor() throws Exception {
		// auto includes images and hand leaves them out; wifi depends on the faked network.
		assertTrue(pageWith("auto").contains("<img"));
		assertFalse(pageWith("hand").contains("<img"));
		network(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(pageWith("wifi").contains("<img"));
		network(ConnectivityManager.TYPE_MOBILE, "cmnet");
		// A mobile connection with APN cmnet reports network type 3, and under wifi no images are
		// included.
		assertEquals(3, MainApp.getInstance().getNetworkType());
		assertFalse(pageWith("wifi").contains("<img"));
		// uniwap, another mobile APN, also leaves images out.
		network(ConnectivityManager.TYPE_MOBILE, "uniwap");
		assertFalse(pageWith("wifi").contains("<img"));
	}

	@Test
	public void likesAreKeptAsDelimitedIdsSoOneIdIsNotFoundInAnother() {
		MainApp app = MainApp.getInstance();
		// setArticleLiked with 1 adds the id and returns true here; each id is stored wrapped in #
		// and joined by _, so liking 11 then 1 gives #11#_#1#.
		assertTrue(app.setArticleLiked(11, 1));
		assertTrue(app.setArticleLiked(1, 1));
		assertEquals("#11#_#1#", AppConfig2.getInstance().getString("article_like", ""));
		assertTrue(app.isArticleLiked(1));
		// The # delimiters mean 111 is not found inside #11#, and 1 matches only as #1#.
		assertFalse(app.isArticleLiked(111));
		// Liking again unlikes.
		app.setArticleLiked(11, 1);
		assertFalse(app.isArticleLiked(11));
		assertTrue(app.isArticleLiked(1));
		app.setArticleLiked(1, 0);
		assertFalse(app.isArticleLiked(1));
	}

	@Test
	public void favouritesSurviveTheStoreBeingReadAgainAndKeepTheirChannel() {
		com.valrerel.app.json.FavoriteInfo f = new com.valrerel.app.json.FavoriteInfo();
		f.id = 7;
		f.title = "收藏的文章";
		f.channelId = 3;
		f.channelName = "高玩攻略";
		// addFavorite writes through to storage, so a new ChannelReadStore reads back the
		// favourite, its channel id and the channel's name.
		assertTrue(MainApp.getInstance().readStateStore.addFavorite(f));
		com.valrerel.app.core.ChannelReadStore fresh = new com.valrerel.app.core.ChannelReadStore();
		assertTrue(fresh.isFavorite(7));
		assertEquals(3, fresh.getChannelId(7));
		assertEquals("高玩攻略", fresh.getChannelName(3));
		// The first remove returns true, the store read again no longer has it, and a second
		// remove of the same favourite returns false.
		assertTrue(fresh.removeFavorite(f));
		assertFalse(new com.valrerel.app.core.ChannelReadStore().isFavorited(7));
		assertFalse(fresh.removeFavorite(f));
	}

	@Test
	public void theListScreenRewritesTheArticleAssetsToTheAppsOwn() throws Exception {
		final ArticleActivity2 a = Robolectric.buildActivity(ArticleActivity2.class,
				new Intent().putExtra("url", ContentServer.postUrl("newbie-class"))).setup().get();
		Stub.until(() -> a.article.id != 0);
		String html = shadowOf(a.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("href=\"file:///android_asset/assets/app.css\""));
		assertTrue(html.contains("src=\"file:///android_asset/assets/app.js\""));
		assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().baseUrl.endsWith("/www.gamesite.example/"));
	}
}
