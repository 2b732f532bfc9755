/*
 * Drives SearchActivity against the stub server: search() types a keyword, presses search and
 * waits until the button is enabled again, which is taken as the request finishing. Results come
 * two a page, more pages come from the footer click shared with ArticleListsTest, and toasts
 * report completion, nothing found or failure.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
		Stub.config();
	}

	private static void search(final SearchActivity a, String keyword) throws Exception {
		a.searchEditText.setText(keyword);
		a.searchButton.performClick();
		// The button is disabled while a search runs, so its re-enabling is taken as the end of
		// the request.
		Stub.until(() -> a.searchButton.isEnabled());
	}

	@Test
	public void searchFindsArticlesPageByPageAndOpensOne() throws Exception {
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Three articles hold "的", two a page.
		search(a, " 的 ");
		assertEquals("搜索完成", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.resultList.getVisibility());
		assertEquals(2, a.resultAdapter.getCount());
		ArticleListsTest.more(a.resultList);
		Stub.until(() -> a.resultAdapter.getCount() == 3);

		View row = a.resultAdapter.getView(2, null, a.resultList);
		// The position adds the header count, as ListView positions include header views.
		a.resultList.performItemClick(row, 2 + a.resultList.getHeaderViewsCount(), 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleActivity2.class.getName(), next.getComponent().getClassName());
		// Opening a result stores all three loaded results as the cache manager's current
		// articles.
		assertEquals(3, MainApp.getInstance().cacheManager.getCurrentArticles().size());

		// A search with no match empties the adapter and shows the not-found toast.
		search(a, "没有这样的文章标题");
		assertEquals("没有搜索到相关文章", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.resultAdapter.getCount());
	}

	@Test
	public void aFailedSearchSaysSo() throws Exception {
		// Pointing searchUrl at a nosuch path makes the request fail, which the screen reports
		// with the failure toast.
		MainApp.getInstance().searchUrl = System.getProperty("xr.server") + "/www.gamesite.example/api/nosuch/?q=";
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(a, "攻略");
		assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
	}
}
