/*
 * Covers the posting and media screens under Robolectric. It publishes a topic through the stub
 * server and reads the new thread back, picks photos from a fake MediaStore provider, follows the
 * portal article page's links, and saves an image. It also checks the image pager's start page and
 * the About screen reached from the launcher. Before each test a session for the stub's bob
 * account is written straight into AppConstants. Most screens are built from the Intent the
 * previous screen started, so each test follows one path a user would take.
 */
package com.jalnorix.bbs.ui;

import static com.jalnorix.bbs.ui.ThreadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.bbs.db.entity.PostType;
import com.jalnorix.bbs.db.entity.UserStatu;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConfig;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.DataBus;
import com.raldatix.xr.app.HomeActivity;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.ImagePagerActivity;

/** Publishing a topic, picking photos, the portal page with its links, images and About. */
@RunWith(RobolectricTestRunner.class)
public class PublishAndMediaTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void logIn() {
		// The key is issued by the stub's account store, so the server accepts this session's
		// requests. userInfo is only an empty response object.
		AppConstants.AccessKey = BbsAccounts.issueKey(BbsAccounts.byNickname("bob"));
		AppConstants.isLogined = true;
		AppConstants.userInfo = new UserInfoResponse();
	}

	@Test
	public void publishingChecksTheTitleUploadsTheImageFirstAndOpensTheNewThread() throws Exception {
		// The publish screen gets the board id and the user's posting rights. With a single
		// allowed type, that type is the one preselected.
		UserStatu statu = new UserStatu();
		PostType type = new PostType();
		type.Id = 2;
		type.Name = "卡组";
		statu.TypesCanPost = new ArrayList<PostType>(Arrays.asList(type));
		Intent intent = new Intent().putExtra("id", "101").putExtra("data", statu);
		ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class, intent).setup().get();
		assertEquals("卡组", ((TextView) publish.findViewById(R.id.tv_publish_type)).getText().toString());

		((EditText) publish.findViewById(R.id.et_publish_title)).setText("新卡组");
		publish.findViewById(R.id.btn_publish_submit).performClick();
		assertEquals("标题太短，不要少于5个字", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_publish_title)).setText("我的新卡组分享");
		publish.findViewById(R.id.btn_publish_submit).performClick();
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());

		// The image entry points at a real three-byte file on disk, giving the submit something to
		// send.
		File photo = File.createTempFile("deck", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		ImageInfo image = new ImageInfo();
		image.ThumbnailUrl = photo.getPath();
		publish.imagesAdapter.setData(new ArrayList<ImageInfo>(Arrays.asList(image)));
		publish.findViewById(R.id.btn_publish_submit).performClick();
		// Publishing finishes on server threads, so the test waits until the next screen has been
		// started before reading the toast.
		await(() -> shadowOf(publish).peekNextStartedActivity() != null);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Intent opened = shadowOf(publish).getNextStartedActivity();
		assertEquals(ForumInfoActivity2.class.getName(), opened.getComponent().getClassName());

		// Reading the thread back from the server shows it stored the title, the session's author
		// and one picture.
		ForumInfoActivity2 thread = ThreadTest.openWithoutReplies(opened);
		assertEquals("我的新卡组分享", thread.articleResponse.Title);
		assertEquals("bob", thread.articleResponse.CreatedBy.Nickname);
		assertEquals(1, thread.articleResponse.Pictures.size());
		// the picture loads from the url the topic gives
		assertEquals(200, ((HttpURLConnection) new URL(thread.articleResponse.Pictures.get(0)).openConnection())
				.getResponseCode());
	}

	/** The device's photos: two in Camera, one in Screenshots. */
	public static class Photos extends ContentProvider {
		/**
		 * MatrixCursor.addRow throws when a row's value count differs from the projection's column
		 * count. Callers must therefore ask for exactly two columns, an id then a file path. Only
		 * image-media queries get rows, in descending id order; any other query returns an empty
		 * cursor.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.getPath().contains("images/media")) {
				c.addRow(new Object[] { 3L, "/sdcard/DCIM/Camera/c.jpg" });
				c.addRow(new Object[] { 2L, "/sdcard/Pictures/Screenshots/b.png" });
				c.addRow(new Object[] { 1L, "/sdcard/DCIM/Camera/a.jpg" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photosArePickedFromTheDeviceAlbumsUpToTheLimit() throws Exception {
		// Registering under the media authority makes queries sent to that authority reach this
		// provider.
		Robolectric.setupContentProvider(Photos.class, "media");
		Intent intent = new Intent().putExtra("limit", 1);
		AlbumListActivity albums = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.list);
		// The three paths fall into two folders. The first row counts 2, so the Camera folder
		// holding c.jpg and a.jpg is listed first.
		assertEquals(2, list.getAdapter().getCount());
		TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.count);
		assertEquals("2张", count.getText().toString());

		list.performItemClick(null, 0, 0);
		// The album list opens the gallery for a result, and the gallery is built from that
		// Intent.
		Intent gallery = shadowOf(albums).getNextStartedActivityForResult().intent;
		GalleryActivity pick = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.list);
		// With limit 1, the second tick is refused with a toast and only the first photo stays
		// chosen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).performClick();
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox).performClick();
		assertEquals("你最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
		// Completing sets RESULT_OK, and the choice is read back from DataBus under photos_return.
		// The one kept photo is c.jpg, the Camera row with the highest id.
		pick.onCompleteClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		LinkedList<?> picked = (LinkedList<?>) DataBus.get("photos_return");
		assertEquals(1, picked.size());
		assertEquals("/sdcard/DCIM/Camera/c.jpg", ((AlbumListActivity.Photo) picked.get(0)).data);
	}

	@Test
	public void thePortalPageLoadsAndRoutesItsLinks() throws Exception {
		Intent intent = new Intent().putExtra("url", com.raldatix.xr.app.ServerSetting.at(
				"http://api.portal.example/index.php?c=Nzs&a=getcontent&name=welcome&site=1")).putExtra("title", "门户");
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		final WebView web = (WebView) article.findViewById(R.id.webView);
		// The page is loaded as HTML data with a base URL, so the test waits for that call on the
		// WebView's shadow.
		await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("欢迎来到超好玩"));
		assertTrue(html.contains("file:///android_asset/assets/app.css"));

		// Splitting on href=" leaves the text before the first link at index 0. Elements 2, 3 and
		// 4 thus start with the second, third and fourth link addresses, each cut at its closing
		// quote.
		String[] links = html.split("href=\"");
		// Calling the WebViewClient directly tests its routing without loading a page. An article
		// link opens another ArticleActivity, a board link opens that board's list, and an image
		// link opens the image viewer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links[2].substring(0, links[2].indexOf('"')));
		Intent next = shadowOf(article).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("name=guide"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links[3].substring(0, links[3].indexOf('"')));
		next = shadowOf(article).getNextStartedActivity();
		assertEquals(ForumListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("id"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links[4].substring(0, links[4].indexOf('"')));
		next = shadowOf(article).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());

		final ImageActivity image = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
		// The bitmap arrives in the background, so saving waits until it exists.
		await(() -> image.bitmap != null);
		image.findViewById(R.id.img_web_save).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
		// The saved picture must land in the picture folder under the SD path, named 0, and hold
		// data.
		assertTrue(new File(com.jalnorix.lib.util.FileUtils.getSDPath() + "/18touch_bbs/picture/0").length() > 0);
	}

	@Test
	public void theImagePagerStartsAtThePicturePassed() {
		// Position 1 selects the second of the two pictures.
		Intent intent = new Intent().putExtra("images", new String[] { "http://a/1.png", "http://a/2.png" }).putExtra("position", 1);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		// The pager is the activity's content view itself.
		ViewPager view = (ViewPager) shadowOf(pager).getContentView();
		assertEquals(2, view.getAdapter().getCount());
		assertEquals(1, view.getCurrentItem());
	}

	@Test
	public void aboutOpensFromTheHomeScreenWithItsLinks() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		android.widget.LinearLayout entries = (android.widget.LinearLayout) home.findViewById(com.raldatix.xr.app.R.id.home_entries);
		// Unlike openFromLauncher, every entry is cast to TextView here, so the home's entries
		// must all be TextViews, Buttons included.
		for (int i = 0; i < entries.getChildCount(); i++) {
			if ("关于".equals(((TextView) entries.getChildAt(i)).getText().toString())) {
				entries.getChildAt(i).performClick();
			}
		}
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.txt_about)).getText().toString().contains("超好玩论坛"));
		// Tapping the site image must send an ACTION_VIEW Intent for the web host address while
		// the About screen stays open.
		about.findViewById(R.id.img_about_master).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(AppConfig.URL_HOST_WEB, web.getDataString());
		assertFalse(about.isFinishing());
	}
}
