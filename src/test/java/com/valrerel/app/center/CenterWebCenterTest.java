/*
 * Drives the two web screens of the user center against the stub server. The web center and the
 * center home load server pages. Links with the tq scheme are passed to each screen's
 * WebViewClient, which turns them into app actions. Before each test, signIn logs in so the pages
 * and the access key exist. Links are copied from fetched pages with CenterTests.link, so their
 * arguments match what the server serves. The last test recreates the center home while the camera
 * is open, and expects a failure toast and a closed upload dialog.
 */
package com.valrerel.app.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.MainApp;
import com.valrerel.app.R;
import com.valrerel.app.core.SessionManager;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.widget.ShareDialog;

import java.io.File;
import java.net.URLDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CenterWebCenterTest {
	static {
		// Loading CenterTests runs its static block, which starts the stub server.
		CenterTests.init();
	}

	/**
	 * Shared by every test and set before each one by signIn.
	 */
	SessionManager session;

	@Before
	public void signIn() {
		session = MainApp.getInstance().sessionManager;
		assertEquals(0, session.login(MainApp.openUdid, "tester", "secret1", false).ResultCode);
	}

	@Test
	public void webCenterLoadsTheHomePageAndActsOnItsCommands() throws Exception {
		// External storage is set to mounted because the upload below writes its photo under the
		// DCIM folder there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final CenterWebCenterActivity center = Robolectric.buildActivity(CenterWebCenterActivity.class).setup().get();
		// The page loads after setup, so the wait ends once the home URL is the WebView's last
		// loaded address.
		CenterTests.await(() -> session.getHomeUrl().equals(shadowOf(center.webView).getLastLoadedUrl()));
		String page = CenterTests.fetch(session.getHomeUrl());
		assertTrue(page.contains("tester"));
		// Calling shouldOverrideUrlLoading on this client acts as a tap on that link inside the
		// page.
		WebViewClient client = shadowOf(center.webView).getWebViewClient();

		client.shouldOverrideUrlLoading(center.webView, "tq://profile");
		assertEquals(CenterSettingActivity.class.getName(),
				shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		// The toast link is taken from the page, and its argument produces the welcome toast
		// naming this user.
		client.shouldOverrideUrlLoading(center.webView, CenterTests.link(page, "tq://toast/"));
		CenterTests.await(() -> "欢迎 tester".equals(ShadowToast.getTextOfLatestToast()));
		client.shouldOverrideUrlLoading(center.webView, "tq://clipboard/tester");
		ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("tester", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		client.shouldOverrideUrlLoading(center.webView, CenterTests.link(page, "tq://share/"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();
		client.shouldOverrideUrlLoading(center.webView, "tq://hidebar");
		assertEquals(View.GONE, center.loadingLayout.getVisibility());

		client.shouldOverrideUrlLoading(center.webView, CenterTests.link(page, "tq://uploadimage/"));
		// Item 0 starts a pick whose result returns the photo's file URI as data, and the server's
		// answer reaches the page as an upload_finished script.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(center).getNextStartedActivity();
		File photo = CenterTests.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"));
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		CenterTests.await(() -> String.valueOf(shadowOf(center.webView).getLastLoadedUrl())
				.startsWith("javascript:upload_finished("));
		assertTrue(shadowOf(center.webView).getLastLoadedUrl().contains("\"Id\""));

		String menu = session.getMenuUrl();
		// A broadcast with action tq.redirect_url and the address under redirect_url makes the
		// screen load that address.
		center.sendBroadcast(new Intent("tq.redirect_url").putExtra("redirect_url", menu));
		CenterTests.await(() -> menu.equals(shadowOf(center.webView).getLastLoadedUrl()));
		shadowOf(center.webView).getDownloadListener().onDownloadStart(
				ServerSetting.at(AppConfig2.tqHost) + "/File/pack.apk", "", "", "application/octet-stream", 1);
		// Starting a download names the file, the part after the last slash, in its toast.
		assertEquals("正在下载：pack.apk", CenterTests.toast());
		client.shouldOverrideUrlLoading(center.webView, "tq://close");
		assertTrue(center.isFinishing());
	}

	@Test
	public void centerHomeFollowsTheRedirectAndKeepsItsBarInStepWithThePage() throws Exception {
		// url_type -1 with a redirect_url path makes the center home load the same address
		// buildRedirectUrl gives for that path.
		Intent open = new Intent().putExtra("url_type", -1).putExtra("redirect_url", "/Account/Menu");
		final CenterHomeActivity home = Robolectric.buildActivity(CenterHomeActivity.class, open).setup().get();
		final String redirect = session.buildRedirectUrl("/Account/Menu");
		CenterTests.await(() -> redirect.equals(shadowOf(home.webView).getLastLoadedUrl()));
		// The menu page holds the thirdparty-bind link that is followed below.
		assertTrue(CenterTests.fetch(redirect).contains("tq://thirdparty-bind"));

		WebViewClient client = shadowOf(home.webView).getWebViewClient();
		// The nav link from the home page sets the bar: the hint is hidden, the title shows the
		// nickname, tab 02 becomes the menu tab and tab 04 is hidden.
		client.shouldOverrideUrlLoading(home.webView, CenterTests.link(CenterTests.fetch(session.getHomeUrl()), "tq://nav/"));
		assertEquals(View.GONE, home.loginHint.getVisibility());
		assertEquals("tester", home.titleText.getText().toString());
		TextView tab = (TextView) home.findViewById(R.id.home_footbtn_02);
		assertEquals("菜单", tab.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.home_footbtn_04).getVisibility());
		// Both sides are URL-decoded, so differences in encoding between the tab's address and
		// getMenuUrl don't affect the comparison.
		tab.performClick();
		assertEquals(URLDecoder.decode(session.getMenuUrl(), "UTF-8"),
				URLDecoder.decode(shadowOf(home.webView).getLastLoadedUrl(), "UTF-8"));

		// The checkin view runs the page's checkin script and hides itself.
		home.checkinView.performClick();
		assertEquals("javascript:checkin();", shadowOf(home.webView).getLastLoadedUrl());
		assertEquals(View.GONE, home.checkinView.getVisibility());
		String checkin = CenterTests.fetch(ServerSetting.at(AppConfig2.tqHost) + "/Account/Checkin?ak=" + session.userInfo.AccessKey);
		String point = CenterTests.link(checkin, "tq://point/");
		client.shouldOverrideUrlLoading(home.webView, point);
		assertEquals("积分 " + point.substring(11), home.altBlinkText.getText().toString());
		client.shouldOverrideUrlLoading(home.webView, "tq://thirdparty-bind");
		Intent bind = shadowOf(home).getNextStartedActivity();
		assertEquals(CenterLoginActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(1, bind.getIntExtra("action", 0));
		// The installed-packages answer arrives asynchronously, as an installed_packages script
		// holding a JSON array.
		client.shouldOverrideUrlLoading(home.webView, "tq://installed-packages");
		CenterTests.await(() -> String.valueOf(shadowOf(home.webView).getLastLoadedUrl())
				.startsWith("javascript:installed_packages(["));
		// A launch link for a package that isn't installed only shows a toast.
		client.shouldOverrideUrlLoading(home.webView, "tq://launch/no.such.app");
		assertEquals("没有安装该应用", CenterTests.toast());

		// Following the logout page link signs the session out, and the key is cleared later,
		// hence the wait.
		client.shouldOverrideUrlLoading(home.webView, ServerSetting.at(AppConfig2.tqHost) + "/Account/Logout?ak=" + session.userInfo.AccessKey);
		CenterTests.await(() -> session.userInfo.AccessKey.isEmpty());
		// The back button finishes the center home.
		home.findViewById(R.id.home_head_back).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void centerHomeClosesTheUploadDialogWhenThePhotoTakenCannotBeUsed() throws Exception {
		// The controller is kept so the same activity can be recreated later.
		ActivityController<CenterHomeActivity> controller = Robolectric.buildActivity(CenterHomeActivity.class,
				new Intent().putExtra("url_type", -1).putExtra("redirect_url", "/Account/Menu")).setup();
		CenterHomeActivity home = controller.get();
		WebViewClient client = shadowOf(home.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(home.webView, CenterTests.link(CenterTests.fetch(session.getHomeUrl()), "tq://uploadimage/"));
		// Item 1 starts the camera, and its intent is kept so the result can be delivered to the
		// recreated screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(home).getNextStartedActivity();

		// the screen is made again while the camera is open, so the photo's path is gone
		final CenterHomeActivity again = controller.recreate().get();
		// RESULT_OK with an empty intent reaches the new instance, which must end with the failure
		// toast and a closed upload dialog.
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
		CenterTests.await(() -> "上传图片失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.uploadDialog.isShowing());
	}
}
