/*
 * Robolectric tests for private conversations, the chat screen and system messages against the
 * account stub server. Before each test the stub is reset, a user signed in, and a receiver
 * records the reducedCount extra of every UserMsgRead broadcast into read, which the tests use to
 * check how many unread messages were cleared. The chat tests start MsgPrivateDetailActivity with
 * chatWith's intent and pull down through AccountTesting.pull to load older pages.
 */
package com.jalnorix.bbs.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Contact;
import com.jalnorix.bbs.db.entity.SystemMessage;
import com.jalnorix.bbs.http.response.MessageInfoListResponse;
import com.jalnorix.lib.util.FileUtils;
import com.raldatix.xr.stub.AccountServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 6: conversations, the chat with older messages on pull-down, sending; system messages marked read. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	/**
	 * JUnit makes a new test instance per test, so each test starts with an empty list.
	 */
	final List<String> read = new ArrayList<String>();

	@BeforeClass
	public static void server() throws Exception {
		AccountTesting.server();
	}

	@Before
	public void setUp() throws Exception {
		AccountTesting.reset();
		AccountTesting.signIn("alice", "alice123");
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within the app.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				read.add(intent.getStringExtra("reducedCount"));
			}
		}, new IntentFilter("com.jalnorix.bbs.action.UserMsgRead"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void conversationsOpenTheChatAndCountAsRead() throws Exception {
		final MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The first contact is expected to have 2 unread; opening its chat must broadcast 2 and
		// set its count to 0.
		AccountTesting.waitFor(() -> a.messageAdapter.getCount() == 2);
		Contact bob = (Contact) a.messageAdapter.getItem(0);
		assertEquals("bob", bob.UserName);
		assertEquals("2", bob.UnreadCount);

		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrl_private_msg)).getRefreshableView();
		// Position 1 maps to adapter item 0, one row of the refreshable list being taken by a
		// header.
		list.performItemClick(null, 1, 0);
		Intent chat = AccountTesting.nextStarted(a);
		assertEquals(MsgPrivateDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1002", ((Contact) chat.getSerializableExtra("toUser")).UserID);
		AccountTesting.waitFor(() -> read.size() == 1);
		assertEquals("2", read.get(0));
		assertEquals("0", bob.UnreadCount);
	}

	/** The intent that opens the chat with a user, as the conversation list starts it. */
	static Intent chatWith(String userId, String userName) {
		Contact contact = new Contact();
		contact.UserID = userId;
		contact.UserName = userName;
		return new Intent(RuntimeEnvironment.getApplication(), MsgPrivateDetailActivity.class).putExtra("toUser", contact);
	}

	@Test
	public void chatLoadsOlderMessagesOnPullDownAndSends() throws Exception {
		Intent intent = chatWith("1003", "carol");
		final MsgPrivateDetailActivity a = Robolectric.buildActivity(MsgPrivateDetailActivity.class, intent).setup().get();
		// The first page holds 10 messages, the oldest with id 7; the pull adds the 3 older ids 4
		// to 6, for 13.
		AccountTesting.waitFor(() -> a.mList != null && a.mList.size() == 10);
		assertEquals(7, a.mList.get(0).ID);

		// scrolled back to the oldest message shown, the user pulls down
		a.mListView.scrollListBy(-10000);
		// Idling lets the scroll finish so the list sits at its top before the pull starts.
		ShadowLooper.idleMainLooper();
		AccountTesting.pull(a.ptrlv, 300);
		AccountTesting.waitFor(() -> a.mList.size() == 13);
		assertEquals(4, a.mList.get(0).ID);

		((EditText) a.findViewById(R.id.et_sendmessage)).setText("明天见");
		a.findViewById(R.id.btn_send).performClick();
		// The sent text is appended at once at index 13, before the server answers; the wait then
		// checks the stub's conversation log.
		assertEquals("明天见", a.mList.get(13).Body);
		AccountTesting.waitFor(() -> AccountServer.talk(1001, 1003).contains("1001: 明天见"));
	}

	@Test
	public void aMessageTheServerRefusesLeavesTheChatForTheBoxAndTellsWhy() throws Exception {
		Intent intent = chatWith("9999", "nobody");
		final MsgPrivateDetailActivity a = Robolectric.buildActivity(MsgPrivateDetailActivity.class, intent).setup().get();
		EditText box = (EditText) a.findViewById(R.id.et_sendmessage);
		box.setText("在吗");
		a.findViewById(R.id.btn_send).performClick();
		// The message shows at once and is removed when the server refuses it, with the text left
		// in the box so it can be sent again.
		assertEquals(1, a.mList.size());
		AccountTesting.waitFor(() -> "没有这个用户".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.mList.isEmpty());
		assertEquals("在吗", box.getText().toString());
	}

	@Test
	public void systemMessageIsMarkedRead() throws Exception {
		final MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		a.findViewById(R.id.tv_sys_msg).performClick();
		AccountTesting.waitFor(() -> a.sysList.size() == 2);
		SystemMessage unread = a.sysList.get(0);
		assertEquals("false", unread.HasRead);

		ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrl_system_msg)).getRefreshableView();
		list.performItemClick(null, 1, 0);
		AccountTesting.waitFor(() -> "true".equals(unread.HasRead));
		assertEquals("1", read.get(0));
		// Signing in again reads the server's count, which must now be 0; read holding one entry
		// shows the click broadcast exactly once.
		assertEquals(0, AccountTesting.signIn("alice", "alice123").UnreadSystemMessageCount);
		assertTrue(read.size() == 1);
	}

	@Test
	public void anEmptyConversationOpenedAgainCanBePulledDown() throws Exception {
		// A second user with an empty conversation; the first opening writes that empty list to
		// the pMsg_1003 cache.
		AccountTesting.signIn("bob", "bob12345");
		Intent intent = chatWith("1003", "carol");
		Robolectric.buildActivity(MsgPrivateDetailActivity.class, intent).setup();
		AccountTesting.waitFor(() -> FileUtils.getCacheData(RuntimeEnvironment.getApplication(), "pMsg_1003",
				MessageInfoListResponse.class) != null);

		// opened again, the conversation starts from its cached empty list
		final MsgPrivateDetailActivity a = Robolectric.buildActivity(MsgPrivateDetailActivity.class, intent).setup().get();
		assertTrue(a.mList.isEmpty());
		// With nothing loaded there is no oldest message to page from; the pull must still end
		// with the no-more toast and leave the list empty.
		AccountTesting.pull(a.ptrlv, 300);
		AccountTesting.waitFor(() -> "没有更多消息".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.mList.isEmpty());
	}
}
