/*
 * Follows sharing from an article: the share button shows a ShareDialog, its weibo entry starts
 * ShareEditerActivity for a result, and the editor's result is handed back to the article through
 * Robolectric's receiveResult. SocialSdk records the last share, so the test reads which platform,
 * text and image were sent. The second test checks that leaving the editor by back gives
 * RESULT_CANCELED.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.raldatix.xr.standin.SocialSdk;
import com.valrerel.app.widget.ShareDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@Test
	public void shareBoardOpensTheEditorWhoseTextAndImageAreShared() throws Exception {
		ArticleActivity article = ArticleActivityTest.open("newbie-class");
		article.findViewById(R.id.buttonShare).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board instanceof ShareDialog && board.isShowing());
		// The weibo entry starts the editor for a result, with share_content filled from the
		// article.
		board.findViewById(R.id.sharedialog_weibo).performClick();

		ShadowActivity.IntentForResult forResult = shadowOf(article).getNextStartedActivityForResult();
		assertEquals(ShareEditerActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertTrue(forResult.intent.getStringExtra("share_content").startsWith("职业选择"));

		// The editor is built from the exact intent the article started, so it gets the same
		// share_content.
		ActivityController<ShareEditerActivity> controller = Robolectric.buildActivity(ShareEditerActivity.class, forResult.intent).setup();
		final ShareEditerActivity editor = controller.get();
		// The article's image (an http url) is fetched to a local file and shown.
		Stub.until(() -> editor.imageView.getVisibility() == View.VISIBLE);
		// A path starting with / shows the image was saved to a local file rather than kept as a
		// URL.
		assertTrue(editor.shareImage.startsWith("/"));
		editor.contentEditText.setText("推荐：职业选择");
		// Publishing finishes the editor with RESULT_OK and the edited text in share_content.
		editor.findViewById(R.id.share_editer_pub).performClick();
		assertTrue(editor.isFinishing());
		Intent result = shadowOf(editor).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("推荐：职业选择", result.getStringExtra("share_content"));

		// Delivering the result makes the article share through SocialSdk; lastShare holds the
		// platform at index 0, the text at 2 and the image path at 4.
		shadowOf(article).receiveResult(forResult.intent, Activity.RESULT_OK, result);
		assertEquals("Sina", SocialSdk.lastShare[0]);
		assertEquals("推荐：职业选择", SocialSdk.lastShare[2]);
		assertEquals(editor.shareImage, SocialSdk.lastShare[4]);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backFromTheEditorCancels() throws Exception {
		ShareEditerActivity editor = Robolectric.buildActivity(ShareEditerActivity.class,
				new Intent().putExtra("share_content", "文字")).setup().get();
		assertEquals("文字", editor.contentEditText.getText().toString());
		// Back finishes the editor without a result, so the result code is RESULT_CANCELED.
		editor.findViewById(R.id.share_editer_back).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
	}
}
