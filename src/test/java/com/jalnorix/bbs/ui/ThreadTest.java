/*
 * Robolectric tests that drive the thread screen (ForumInfoActivity2) against the stub forum
 * server, which starts once for the class; no test here resets the server's data. Before each
 * test, alice is signed in through the static AppConstants fields. The open helpers build the
 * activity from an intent and pump the main looper with await until the server's replies reach the
 * activity's fields. Tests then click views, read rows straight from commentAdapter, and pass
 * results from the composer, reply and comment screens back with receiveResult, so the thread's
 * own result handling reloads the list.
 */
package com.jalnorix.bbs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.chat.InputActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.raldatix.xr.stub.BbsAccounts;
import com.raldatix.xr.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Reading, voting on, reporting and answering a thread, against the stub forum server. */
@RunWith(RobolectricTestRunner.class)
public class ThreadTest {

	/**
	 * Runs once for the class, so it is up before any test builds an activity.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void logIn() {
		// The key, flag and profile are set again before every test, because one test clears
		// isLogined and another revokes its key; without this, either change would reach the tests
		// that run after it.
		AppConstants.AccessKey = BbsAccounts.issueKey(BbsAccounts.byNickname("alice"));
		AppConstants.isLogined = true;
		// An empty profile: every field keeps its default.
		AppConstants.userInfo = new UserInfoResponse();
	}

	/** Runs the main looper until the condition holds. */
	static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is in wall-clock time. The loop idles the main looper to run posted
		// callbacks, then sleeps 20 ms so work outside that looper can move on before the
		// condition is checked again.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			// Fails once the 10 s deadline has passed, so a condition that never comes true ends
			// the test instead of hanging it.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle after the condition holds runs anything posted in the same pass, such as
		// adapter updates that follow the field change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the thread and waits for its article. */
	static ForumInfoActivity2 openWithoutReplies(Intent intent) throws Exception {
		final ForumInfoActivity2 thread = Robolectric.buildActivity(ForumInfoActivity2.class, intent).setup().get();
		await(() -> thread.articleResponse != null);
		return thread;
	}

	static ForumInfoActivity2 open(String id) throws Exception {
		Intent intent = new Intent().putExtra("id", id);
		final ForumInfoActivity2 thread = Robolectric.buildActivity(ForumInfoActivity2.class, intent).setup().get();
		// It waits for the article and at least one reply, so callers can use listComments.get(0)
		// at once.
		await(() -> thread.articleResponse != null && thread.listComments.size() > 0);
		return thread;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void readingAThreadPagesThroughEveryReplyOnce() throws Exception {
		// Thread 5006 has 30 replies (tv_msgCount), and the first load shows 20 of them.
		final ForumInfoActivity2 thread = open("5006");
		assertEquals("今天的天梯好难", text(thread, R.id.tv_titlename));
		assertEquals("30", text(thread, R.id.tv_msgCount));
		assertEquals("alice", text(thread, R.id.tv_auto_name));
		assertEquals("2026-11-06 10:00:00", text(thread, R.id.tv_time));
		assertEquals(20, thread.listComments.size());
		assertEquals("同感[微笑]，今天连输五把", thread.listComments.get(0).Body);

		// The first footer refresh adds the other 10, giving 30. The second one goes past the last
		// reply and is awaited through page reaching 1. Thirty distinct floors then show that no
		// reply was loaded twice.
		thread.onFooterRefresh(thread.mPullToRefreshView);
		await(() -> thread.listComments.size() == 30);
		thread.onFooterRefresh(thread.mPullToRefreshView);
		await(() -> thread.page == 1);
		Set<Integer> floors = new HashSet<Integer>();
		for (Replay r : thread.listComments) {
			floors.add(r.Floor);
		}
		assertEquals(30, floors.size());
		assertEquals(30, thread.commentAdapter.getCount());

		// A header refresh drops the list back to the first 20 replies.
		thread.onHeaderRefresh(thread.mPullToRefreshView);
		await(() -> thread.listComments.size() == 20);

		// Back on the topic list, the reply count is handed over.
		thread.finish();
		// finish leaves the reply count in the result intent as "commentCount", the same 30 that
		// tv_msgCount shows.
		assertEquals(30, shadowOf(thread).getResultIntent().getIntExtra("commentCount", 0));
	}

	@Test
	public void votesOnAReplyFollowTheServer() throws Exception {
		final ForumInfoActivity2 thread = open("5007");
		// The row is built once, with no view to recycle, and kept. Each click below updates this
		// same row, so the TextViews and ImageViews held here show every change.
		final android.view.View row = thread.commentAdapter.getView(0, null, thread.listView);
		final TextView agrees = (TextView) row.findViewById(R.id.tv_agree);
		ImageView agree = (ImageView) row.findViewById(R.id.img_agree);
		ImageView gag = (ImageView) row.findViewById(R.id.img_gag);
		assertEquals("0", agrees.getText().toString());

		// Agree takes the count from 0 to 1 and switches the icon to icon_is_agree.
		agree.performClick();
		await(() -> "1".equals(agrees.getText().toString()));
		assertEquals(R.drawable.icon_is_agree, shadowOf(agree.getBackground()).getCreatedFromResId());

		// Gag sets the gag count to 1 and puts agree back to 0 with its plain icon, so one reply
		// can hold only one of the two votes.
		gag.performClick();
		final TextView gags = (TextView) row.findViewById(R.id.tv_gag);
		await(() -> "1".equals(gags.getText().toString()));
		assertEquals("0", agrees.getText().toString());
		assertEquals(R.drawable.icon_agree, shadowOf(agree.getBackground()).getCreatedFromResId());

		// from gag straight back to agree: the agree icon follows the server's answer to the gag
		agree.performClick();
		await(() -> "0".equals(gags.getText().toString()));
		assertEquals("1", agrees.getText().toString());
		assertEquals(R.drawable.icon_is_agree, shadowOf(agree.getBackground()).getCreatedFromResId());
		// After the switch, the gag icon is back to icon_down.
		assertEquals(R.drawable.icon_down, shadowOf(gag.getBackground()).getCreatedFromResId());
	}

	@Test
	public void votingLoggedOutOpensTheLogin() throws Exception {
		ForumInfoActivity2 thread = open("5007");
		// The flag is cleared only after the thread has loaded. The check below runs without
		// pumping the looper, so the login screen has to start right inside the click handler.
		AppConstants.isLogined = false;
		thread.commentAdapter.getView(0, null, thread.listView).findViewById(R.id.img_agree).performClick();
		assertEquals("com.jalnorix.bbs.ui.user.ForumLoginActivity",
				shadowOf(thread).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reportFromTheReplyPopup() throws Exception {
		final ForumInfoActivity2 thread = open("5007");
		Replay reply = thread.listComments.get(0);
		// The popup comes from ForumInfoActivity's callback bound to this thread, for position 1;
		// it fills thread.window.
		new ForumInfoActivity.MyReplayCallBack(thread).replayClick(1, thread.listView, reply);
		thread.window.getContentView().findViewById(R.id.layout_report).performClick();
		// Success shows up as a log message, not a toast, and the popup is dismissed afterwards.
		await(() -> ShadowLog.getLogs().stream().anyMatch(l -> "举报成功".equals(l.msg)));
		assertFalse(thread.window.isShowing());
	}

	@Test
	public void aReplyThroughTheComposerUploadsItsPhotoFirstAndShowsInTheList() throws Exception {
		final ForumInfoActivity2 thread = open("5011");
		int before = thread.listComments.size();
		// Tapping the input box opens InputActivity for a result instead of typing in the thread.
		thread.findViewById(R.id.et_input).performClick();
		Intent composer = shadowOf(thread).getNextStartedActivityForResult().intent;
		assertEquals(InputActivity.class.getName(), composer.getComponent().getClassName());

		InputActivity input = Robolectric.buildActivity(InputActivity.class, composer).setup().get();
		input.findViewById(R.id.img_photo).performClick();
		// Idling 50 ms lets the delayed post from the photo button run, so layout_photos is
		// visible.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		assertEquals(android.view.View.VISIBLE, input.findViewById(R.id.layout_photos).getVisibility());
		// An empty post shows a toast and keeps the composer open.
		input.findViewById(R.id.btn_post).performClick();
		assertEquals("亲，您还什么评论都没写！", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		EditText box = (EditText) input.findViewById(R.id.et_input_content);
		// Of 150 characters entered, the box keeps 140, so the field caps its length at 140.
		box.setText(new String(new char[150]).replace('\0', '好'));
		assertEquals(140, box.getText().length());
		box.setText("一楼的说得对");
		// The photo is a four-byte temp file with a .png name, attached through addImageView
		// instead of a picker.
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		input.addImageView(photo.getPath());
		input.findViewById(R.id.btn_post).performClick();
		Intent data = shadowOf(input).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

		// When the composer's result comes back, the thread posts the reply. The new reply has one
		// image whose URL contains "/Attachment/", so the photo was uploaded and the reply refers
		// to the server's copy.
		shadowOf(thread).receiveResult(composer, Activity.RESULT_OK, data);
		await(() -> thread.commentAdapter.getCount() == before + 1);
		// The new reply is the item at index before, at the end of the list.
		Replay mine = (Replay) thread.commentAdapter.getItem(before);
		assertEquals("一楼的说得对", mine.Body);
		assertEquals("alice", mine.Author.Nickname);
		assertEquals(1, mine.Images.length);
		assertTrue(mine.Images[0].contains("/Attachment/"));
	}

	@Test
	public void aReplyToACommentAndACommentWithTheCommentScreen() throws Exception {
		final ForumInfoActivity2 thread = open("5013");
		// Replying to a single reply opens ReplayActivity. Posting there finishes it with
		// RESULT_OK and the toast "回复成功".
		thread.replayClick(thread.listComments.get(0));
		Intent it = shadowOf(thread).getNextStartedActivityForResult().intent;
		final ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, it).setup().get();
		((EditText) replay.findViewById(R.id.et_content)).setText("回复你");
		replay.findViewById(R.id.btn_post).performClick();
		await(replay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(replay).getResultCode());
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		thread.findViewById(R.id.btn_post).performClick();
		it = shadowOf(thread).getNextStartedActivityForResult().intent;
		// The thread was opened with the string id "5013", yet the comment screen gets it as the
		// int extra "bbsid".
		assertEquals(5013, it.getIntExtra("bbsid", 0));
		final ForumCommentActivity comment = Robolectric.buildActivity(ForumCommentActivity.class, it).setup().get();
		assertEquals("回复：《Hunter mulligan guide》", text(comment, R.id.tv_title));
		((EditText) comment.findViewById(R.id.et_content)).setText("写得好");
		comment.findViewById(R.id.btn_submit).performClick();
		await(comment::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// Only the comment screen's result is passed back. The reload it starts also brings in the
		// earlier answer to the first reply, which shows as one entry in that reply's Comments,
		// and puts the new comment at the end.
		final int replies = thread.listComments.size();
		shadowOf(thread).receiveResult(it, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
		await(() -> thread.listComments.size() == replies + 1);
		assertEquals("写得好", thread.listComments.get(replies).Body);
		assertEquals(1, thread.listComments.get(0).Comments.size());
	}

	@Test
	public void aReplyAfterLoadingMoreReloadsTheFirstPageOnly() throws Exception {
		// The list holds 30 replies here, two pages.
		final ForumInfoActivity2 thread = open("5006");
		thread.onFooterRefresh(thread.mPullToRefreshView);
		await(() -> thread.listComments.size() == 30);

		thread.replayClick(thread.listComments.get(0));
		Intent it = shadowOf(thread).getNextStartedActivityForResult().intent;
		final ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, it).setup().get();
		((EditText) replay.findViewById(R.id.et_content)).setText("说得对");
		replay.findViewById(R.id.btn_post).performClick();
		await(replay::isFinishing);
		shadowOf(thread).receiveResult(it, Activity.RESULT_OK, shadowOf(replay).getResultIntent());
		// After a reply, the list reloads only the first page: 20 replies with 20 distinct floors,
		// not 30 or more.
		await(() -> thread.listComments.size() != 30);
		Set<Integer> floors = new HashSet<Integer>();
		for (Replay r : thread.listComments) {
			floors.add(r.Floor);
		}
		assertEquals(20, thread.listComments.size());
		assertEquals(20, floors.size());
	}

	@Test
	public void replyBodiesWithPhotosAndFacesShowTheirTextAsWritten() throws Exception {
		ForumInfoActivity2 thread = open("5007");
		// The reply is changed in place. bodyOfFirstReply builds a new row each time, so every
		// change is read fresh.
		Replay reply = (Replay) thread.commentAdapter.getItem(0);
		String photo = "http://api.bbs.example/Attachment/Photo.png";
		reply.Images = new String[] { photo };
		reply.Body = "Nice Deck<img src=\"" + photo + "\"/>";
		// An img tag for a photo listed in Images is taken out of the text, leaving "Nice Deck".
		assertEquals("Nice Deck", bodyOfFirstReply(thread));

		// the photo's url in the text, with no img tag
		reply.Body = "Nice Deck, see " + photo;
		assertEquals(reply.Body, bodyOfFirstReply(thread));

		// a face past the last one there is
		reply.Images = new String[0];
		reply.Body = "Nice Deck<img src=\"face/99.png\"/>";
		// Only the leading text is checked, because what replaces an unknown face tag is not
		// asserted.
		assertTrue(bodyOfFirstReply(thread).startsWith("Nice Deck"));
	}

	static String bodyOfFirstReply(ForumInfoActivity2 thread) {
		return ((TextView) thread.commentAdapter.getView(0, null, thread.listView).findViewById(R.id.tv_body))
				.getText().toString();
	}

	@Test
	public void aCommentTheServerRefusesKeepsItsText() throws Exception {
		final ForumInfoActivity2 thread = open("5013");
		thread.findViewById(R.id.btn_post).performClick();
		Intent it = shadowOf(thread).getNextStartedActivityForResult().intent;
		final ForumCommentActivity comment = Robolectric.buildActivity(ForumCommentActivity.class, it).setup().get();
		// The key is revoked after the thread and the comment screen have loaded, so only the
		// submission is refused.
		BbsAccounts.revokeKey(AppConstants.AccessKey);
		((EditText) comment.findViewById(R.id.et_content)).setText("写得好");
		comment.findViewById(R.id.btn_submit).performClick();
		await(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("写得好", text(comment, R.id.et_content));
		// The latest dialog, shown while the comment was being sent, is closed again; the typed
		// text stays and the screen stays open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(comment.isFinishing());
	}
}
