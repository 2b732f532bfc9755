/*
 * Shows two pages in a ViewPager, the conversation list and the system messages, switched by a
 * swipe or by the two tab labels, with an underline marking the current page. Each list loads
 * through MsgConnector. The value the call returns is shown at once if it is not null, and the
 * callback later replaces it with the fetched reply. Opening a conversation or reading a system
 * message lowers the unread count locally and broadcasts the reduction. The chat screen's result
 * then updates the contact that was opened.
 */
package com.jalnorix.bbs.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Contact;
import com.jalnorix.bbs.db.entity.SystemMessage;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.MsgConnector;
import com.jalnorix.bbs.http.response.SystemMessageListResponse;
import com.jalnorix.bbs.http.response.UserListResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.ui.adapter.MessageAdapter;
import com.jalnorix.bbs.ui.adapter.MessageSysAdapter;
import com.jalnorix.bbs.ui.chat.MyPagerAdapter;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息：私信会话列表与系统消息两页。读过的消息数以 UserMsgRead 广播（reducedCount）告知个人页。
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the chat screen; onActivityResult matches it before updating the contact
	 * that was opened.
	 */
	public static final int REQUEST_CHAT = 1120;
	/**
	 * Page size for system messages, used both for the first page and for each further page.
	 */
	public static final int SYS_PAGE_SIZE = 20;

	private MyHeaderChildLayout myHeaderChildLayout;
	TextView tv_msg, tv_sys_msg;
	View msg_line1, msg_line2;
	ViewPager viewPager;

	PullToRefreshListView ptrl_private, ptrl_system;
	TextView tv_no_item_private, tv_no_item_sys;

	MsgConnector msgConnector;
	MessageAdapter messageAdapter;
	MessageSysAdapter sysAdapter;
	/**
	 * Backs sysAdapter directly, so showSystemMsg changes this list in place and only notifies the
	 * adapter; assigning a new list here would leave the adapter showing the old one.
	 */
	List<SystemMessage> sysList = new ArrayList<SystemMessage>();
	/**
	 * The contact last opened; onActivityResult writes the chat result into this same object,
	 * which the adapter also shows.
	 */
	Contact chatContact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// The connector must exist before initView wires the refresh listeners and before the two
		// loads below.
		msgConnector = new MsgConnector(context);
		initView();
		// Both lists start loading at once, independently of each other.
		loadContacts();
		loadSystemMsg();
	}

	private void initView() {
		myHeaderChildLayout = (MyHeaderChildLayout) $(R.id.header);
		myHeaderChildLayout.setTitleText(getString(R.string.account_message));
		myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_msg = (TextView) $(R.id.tv_msg);
		tv_sys_msg = (TextView) $(R.id.tv_sys_msg);
		msg_line1 = $(R.id.msg_line1);
		msg_line2 = $(R.id.msg_line2);
		viewPager = (ViewPager) $(R.id.viewPager);
		tv_msg.setOnClickListener(this);
		tv_sys_msg.setOnClickListener(this);

		// The two pages are inflated on their own and handed to the pager: index 0 is
		// conversations and 1 is system messages, matching showTab and onClick.
		View privateView = View.inflate(context, R.layout.msg_private_view, null);
		View systemView = View.inflate(context, R.layout.msg_system_view, null);
		ptrl_private = (PullToRefreshListView) privateView.findViewById(R.id.ptrl_private_msg);
		tv_no_item_private = (TextView) privateView.findViewById(R.id.tv_no_item_private);
		ptrl_system = (PullToRefreshListView) systemView.findViewById(R.id.ptrl_system_msg);
		tv_no_item_sys = (TextView) systemView.findViewById(R.id.tv_no_item_sys);
		List<View> views = new ArrayList<View>();
		views.add(privateView);
		views.add(systemView);
		viewPager.setAdapter(new MyPagerAdapter(views));
		// Keeps the underline in step when the user swipes instead of tapping a tab label.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});

		// Starts with no contacts; showContacts fills the adapter later.
		messageAdapter = new MessageAdapter(context, null);
		ptrl_private.setAdapter(messageAdapter);
		// Conversations only refresh from the top; this list has no paging.
		ptrl_private.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrl_private.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadContacts();
			}
		});
		ptrl_private.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Goes through the parent's adapter rather than messageAdapter, so the position is
				// resolved against any header rows the pull list adds.
				openChat((Contact) parent.getAdapter().getItem(position));
			}
		});

		sysAdapter = new MessageSysAdapter(context, sysList);
		ptrl_system.setAdapter(sysAdapter);
		// BOTH: a pull down reloads the first page, and a pull up appends the next page.
		ptrl_system.setMode(PullToRefreshBase.Mode.BOTH);
		ptrl_system.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadSystemMsg();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreSystemMsg();
			}
		});
		ptrl_system.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				markRead((SystemMessage) parent.getAdapter().getItem(position));
			}
		});
	}

	/**
	 * Only toggles the underlines; callers move the pager themselves.
	 */
	final void showTab(int position) {
		msg_line1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		msg_line2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// A tap on a tab label moves the pager to that page and sets its underline directly.
		if (v.getId() == R.id.tv_msg) {
			viewPager.setCurrentItem(0);
			showTab(0);
		} else if (v.getId() == R.id.tv_sys_msg) {
			viewPager.setCurrentItem(1);
			showTab(1);
		}
	}

	final void loadContacts() {
		// A non-null return value is shown straight away; the callback later shows the fetched
		// list, and a null response there is treated as a connection error.
		UserListResponse cache = msgConnector.getContacts(new ConnectionCallback<UserListResponse>() {
			@Override
			public void result(UserListResponse response) {
				// Stops the refresh spinner in every case, success or failure.
				ptrl_private.onRefreshComplete();
				if (response == null) {
					UiUtils.toastConnectionErrorMsg(context);
					return;
				}
				showContacts(response.Data);
			}
		});
		if (cache != null)
			showContacts(cache.Data);
	}

	private void showContacts(List<Contact> contacts) {
		// A null list becomes an empty one, so the adapter and the empty hint both see zero rows.
		messageAdapter.setContactsList(contacts == null ? new ArrayList<Contact>() : contacts);
		messageAdapter.notifyDataSetChanged();
		// The empty hint shows only when the adapter has no rows.
		tv_no_item_private.setVisibility(messageAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	final void openChat(Contact contact) {
		chatContact = contact;
		// UnreadCount is a string; parseCount maps null or non-numeric text to 0, so such a
		// contact sends no broadcast.
		int unread = parseCount(contact.UnreadCount);
		if (unread > 0) {
			// Zeroed locally before the chat opens, so the badge clears at once and the same
			// unread messages are not reported twice; an UnreadCount of "3" sends reducedCount 3
			// once.
			contact.UnreadCount = "0";
			messageAdapter.notifyDataSetChanged();
			sendRead(unread);
		}
		Intent intent = new Intent(context, MsgPrivateDetailActivity.class);
		// Contact is Serializable, which lets it travel as an intent extra.
		intent.putExtra("toUser", contact);
		startActivityForResult(intent, REQUEST_CHAT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancelled chat, missing data or no opened contact each leave the
		// row unchanged.
		if (requestCode == REQUEST_CHAT && resultCode == RESULT_OK && data != null && chatContact != null) {
			chatContact.LastChatContent = data.getStringExtra("lastChatContent");
			// Stored as a string of whole seconds, like the other chat times: 12345678 ms becomes
			// "12345".
			chatContact.LastChatTime = String.valueOf(System.currentTimeMillis() / 1000);
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the first page: both the return value and the callback pass firstPage true, so the
	 * held list is cleared before the new rows are added.
	 */
	final void loadSystemMsg() {
		SystemMessageListResponse cache = msgConnector.getSystemMsg(SYS_PAGE_SIZE,
				new ConnectionCallback<SystemMessageListResponse>() {
					@Override
					public void result(SystemMessageListResponse response) {
						ptrl_system.onRefreshComplete();
						if (response == null) {
							UiUtils.toastConnectionErrorMsg(context);
							return;
						}
						showSystemMsg(response.List, true);
					}
				});
		if (cache != null)
			showSystemMsg(cache.List, true);
	}

	final void loadMoreSystemMsg() {
		// With nothing loaded there is no last id to page from, so a pull up does a first-page
		// load instead.
		if (sysList.isEmpty()) {
			loadSystemMsg();
			return;
		}
		// Paging is keyed by the id of the last message held, not by a page number.
		String lastId = sysList.get(sysList.size() - 1).Id;
		msgConnector.getMoreSystemMsg(lastId, SYS_PAGE_SIZE, new ConnectionCallback<SystemMessageListResponse>() {
			@Override
			public void result(SystemMessageListResponse response) {
				ptrl_system.onRefreshComplete();
				if (response == null) {
					UiUtils.toastConnectionErrorMsg(context);
				} else if (response.List == null || response.List.isEmpty()) {
					UiUtils.toast(context, "没有更多消息");
				} else {
					showSystemMsg(response.List, false);
				}
			}
		});
	}

	/**
	 * When firstPage is true the list is replaced, and otherwise rows are appended: 20 held plus a
	 * page of 5 gives 25.
	 */
	private void showSystemMsg(List<SystemMessage> list, boolean firstPage) {
		if (firstPage)
			sysList.clear();
		if (list != null)
			sysList.addAll(list);
		sysAdapter.notifyDataSetChanged();
		// The empty hint is shown only when no system message is held.
		tv_no_item_sys.setVisibility(sysList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void markRead(final SystemMessage message) {
		// A message already read is not sent again, so sendRead fires at most once for it.
		if ("true".equals(message.HasRead))
			return;
		msgConnector.markRead(message.Id, new ConnectionCallback<String>() {
			@Override
			public void result(String result) {
				// A null result means the request failed; the message stays unread, so a later tap
				// retries it.
				if (result == null) {
					UiUtils.toastConnectionErrorMsg(context);
					return;
				}
				// Marked read only after the server has answered, and then one unread message is
				// reported as removed.
				message.HasRead = "true";
				sysAdapter.notifyDataSetChanged();
				sendRead(1);
			}
		});
	}

	/**
	 * 告知个人页减少的未读数
	 */
	final void sendRead(int reducedCount) {
		// The count is sent as a string under "reducedCount", so the receiver has to parse it.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("reducedCount", String.valueOf(reducedCount));
		UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.UserMsgRead", data);
	}

	/**
	 * Returns 0 for null or non-numeric text instead of throwing.
	 */
	static int parseCount(String count) {
		try {
			return Integer.parseInt(count);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
