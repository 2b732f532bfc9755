/*
 * Follows the comment flow from an article: the comment button starts CommentActivity, whose
 * intent is then built by hand, comments load from the stub content server, and posts are checked
 * both in the adapter and in the server's own count for article 101. Blank text is refused with a
 * toast and nothing is sent, a real post clears the input, and cancel clears a draft.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raldatix.xr.stub.ContentServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@Test
	public void commentsOfAnArticleLoadAndANewOneIsPosted() throws Exception {
		ArticleActivity article = ArticleActivityTest.open("newbie-start");
		article.findViewById(R.id.buttonComment).performClick();
		Intent intent = shadowOf(article).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

		final CommentActivity c = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// The server's count before any post is the baseline that the adapter and the later counts
		// are compared with.
		final int before = ContentServer.get().commentCount(101);
		// The loading view is hidden once the comment list has arrived.
		Stub.until(() -> c.loadingView.getVisibility() == View.GONE);
		assertEquals(before, c.commentAdapter.getCount());

		// An empty comment is not sent.
		c.editText.setText("  ");
		c.publishButton.performClick();
		Stub.idle(10);
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ContentServer.get().commentCount(101));

		c.editText.setText("写得好");
		c.publishButton.performClick();
		// The new comment shows up in the list, and the input is emptied after the post succeeds.
		Stub.until(() -> c.commentAdapter.getCount() == before + 1);
		assertEquals("", c.editText.getText().toString());
		assertEquals(before + 1, ContentServer.get().commentCount(101));

		c.editText.setText("草稿");
		// Cancel clears the unsent draft.
		c.cancelButton.performClick();
		assertEquals("", c.editText.getText().toString());
	}
}
