/*
 * Shows one forum's post list under a header of forum details, post-type tabs, a sub-forum strip
 * and a rotating headline. onCreateView takes the forum id, optional child id and type from the
 * Intent, with fragment arguments overriding them, then builds the views, shows cached posts and
 * requests the forum details and the first page. Every page request delivers to the shared
 * callback, which moves rotating posts into listRotArticle; page holds the next page to request,
 * and mapAll caches each tab's first page by name. mFlipTask and MyHandler flip headlines every
 * 2000 ms between onResume and onPause, and login-state broadcasts reload the details.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.db.entity.Forum;
import com.jalnorix.bbs.db.entity.PostType;
import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.ForumInfoConnector;
import com.jalnorix.bbs.http.connection.ForumInfoListConnector;
import com.jalnorix.bbs.http.connection.JoinClockConnector;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.bbs.http.response.ForumInfoResponse;
import com.jalnorix.bbs.http.response.JoinClockResponse;
import com.jalnorix.bbs.ui.adapter.MyForumListAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.EmptyDataLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderLayout;
import com.jalnorix.lib.util.MyBroadcastReceiver;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.annotation.SuppressLint;
import android.os.Message;
import android.widget.ListView;

/**
 * Acts as the listener for its own post-type tabs (onClick), list rows (onItemClick), the
 * TextSwitcher's view factory (makeView) and PullToRefreshView header and footer refresh.
 */
public class ForumListFragment extends Fragment implements OnClickListener,
		OnItemClickListener, ViewFactory, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Request code for opening a post; onActivityResult updates the tapped row only when a result
	 * comes back with this code.
	 */
	private final int FORUM_REQUEST = 10203;
	Context context;
	ForumInfoListConnector forumInfoCon;
	LinearLayout headView;
	/**
	 * id is the parent forum and child_id an optional sub-forum; currentId is whichever of the two
	 * is shown, and it is the one passed to the detail, publish and check-in requests.
	 */
	String id, child_id, currentId;
	private String title, child_title;
	/**
	 * page is the next page number to request: 0 means reload from the start, and each non-empty
	 * result after the first advances it by one. index is the position in listRotArticle of the
	 * next headline to show.
	 */
	int typeId, page = 0, index;
	private int curPosition;
	/**
	 * listArticle holds the rows bound to the adapter, with rotating articles taken out;
	 * listRotArticle holds those taken-out articles, which feed the headline switcher.
	 */
	List<Article> listArticle = new ArrayList<Article>(),
			listRotArticle = new ArrayList<Article>();
	boolean isFromHome;
	private boolean isFromUser = false;

	PullToRefreshListView listView;
	TextSwitcher textSwitcher;
	private LinearLayout layout, layout_sub;
	private HorizontalScrollView horScrollView;
	HorizontalScrollView horSubForums;
	ImageView img_icon;
	TextView tv_settled, tv_count;
	private Button btn_clock, btn_publish;
	Button btn_more;
	private View mView;
	private EmptyDataLayout layout_empty;
	private MyBroadcastReceiver myBroadCastReceiver;
	private JoinClockConnector joinClockCon;
	private TextView tv_shengwang;
	private final String Forum_Activity_Id = "4300";
	private boolean isShowHead = true, isShowBack = true;
	/**
	 * First-page results per post-type tab, keyed by the tab's name, so switching back to a tab
	 * skips the request; cleared when switching between parent and child forum.
	 */
	private HashMap<String, List<Article>> mapAll = new HashMap<String, List<Article>>();
	private String currentTag;
	MyForumListAdapter forumAdapter;
	MyHeaderLayout myHeaderLayout;
	/**
	 * Latest forum details; the clock and publish listeners and initBtnPublish read UserStatus
	 * from it, and it stays null until a detail request returns a result.
	 */
	ForumInfoResponse response;
	Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_forum_info, null);
		context = getActivity();
		this.id = getActivity().getIntent().getStringExtra("id");
		this.child_id = getActivity().getIntent().getStringExtra("child_id");
		this.typeId = getActivity().getIntent().getIntExtra("typeId", 0);
		this.title = getActivity().getIntent().getStringExtra("title");
		this.child_title = getActivity().getIntent().getStringExtra("child_title");
		this.isFromUser = getActivity().getIntent().getBooleanExtra(
				"isFromUser", false);
		this.isShowHead = getActivity().getIntent().getBooleanExtra(
				"isShowHead", true);
		this.isShowBack = getActivity().getIntent().getBooleanExtra(
				"isShowBack", true);
		this.isFromHome = getActivity().getIntent().getBooleanExtra(
				"isFromHome", false);
		// Fragment arguments win over the Intent extras when present; isFromHome is read only from
		// the Intent.
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.id = bundle.getString("id");
			this.child_id = bundle.getString("child_id");
			this.typeId = bundle.getInt("typeId", 0);
			this.title = bundle.getString("title");
			this.child_title = bundle.getString("child_title");
			this.isFromUser = bundle.getBoolean("isFromUser", false);
			this.isShowHead = bundle.getBoolean("isShowHead", true);
			this.isShowBack = bundle.getBoolean("isShowBack", true);
			UiUtils.log("isShowHead --- " + isShowHead);
		}
		// The connector must exist before initView, which issues the first typed request through
		// it.
		forumInfoCon = new ForumInfoListConnector(context, id, typeId);
		// initView finds the widgets, so it runs before the listener and data setup that use them.
		initView(mView);
		setViewListener();
		initViewData();
		// This loading dialog is closed by whichever request finishes: the list callback or the
		// detail callback.
		Loading.showLoading(context, true);
		initForumInfo();
		initBroad();
		addWebview();
		return mView;
	}

	/**
	 * Reloads the forum details whenever the app broadcasts a login, logout or registration, so
	 * the clock and publish buttons follow the new login state; RECEIVER_NOT_EXPORTED stops other
	 * apps from delivering these actions.
	 */
	private void initBroad() {
		myBroadCastReceiver = new MyBroadcastReceiver(
				new BroadcastReceiverCallback() {
					@Override
					public void receiver(Context context, Intent intent) {
						initForumInfo();
					}
				});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jalnorix.bbs.action.LoginSuccess");
		intentFilter.addAction("com.jalnorix.bbs.action.LoginOutSuccess");
		intentFilter.addAction("com.jalnorix.bbs.action.RegisterSuccess");
		context.registerReceiver(myBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		// Drops the publish-success receiver the publish button may have registered, then the
		// login receiver from initBroad.
		com.jalnorix.lib.util.UiUtils.destroySimpleReceiver(context,
				"com.jalnorix.bbs.action.PublishSuccess");
		context.unregisterReceiver(myBroadCastReceiver);
		super.onDestroy();
	}

	/** 关注和参加 **/
	final void initClock(boolean issign, boolean isjoin, String level) {
		// At each call issign comes from CanCheckin and isjoin from CanReside. Logged in: a
		// possible join shows in_selected, otherwise a possible check-in shows clock_selected,
		// otherwise the button is hidden and the reputation level shown instead. Logged out always
		// shows in_selected.
		if (AppConstants.isLogined) {
			if (isjoin) {
				btn_clock.setBackgroundResource(R.drawable.in_selected);
			} else {
				if (issign) {
					btn_clock.setBackgroundResource(R.drawable.clock_selected);
				} else {
					btn_clock.setVisibility(View.GONE);
					tv_shengwang.setVisibility(View.VISIBLE);
					tv_shengwang.setText("声望：" + level);
				}
			}
		} else {
			btn_clock.setBackgroundResource(R.drawable.in_selected);
		}
	}

	/**
	 * Shared by btn_clock and btn_more. For the clock, joining ("rz") is tried before checking in
	 * ("dk"), a logged-out user is sent to login, and nothing happens until details have loaded.
	 * For more, an empty sub-forum strip opens the BBS activity instead of toggling the strip.
	 */
	private OnClickListener clockListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_clock) {
				if (response != null) {
					if (AppConstants.isLogined) {
						if (response.UserStatus != null && response.UserStatus.CanReside) {
							doSignInOrClock("rz");
						} else {
							if (response.UserStatus != null && response.UserStatus.CanCheckin) {
								doSignInOrClock("dk");
							}
						}
					} else {
						UiUtils.gotoLoginActivity(context);
					}
				}
			} else if (v.getId() == R.id.btn_more) {
				if (horSubForums.getChildCount() <= 0) {
					UiUtils.gotoBbsActivity(context);
				} else {
					if (horSubForums.isShown()) {
						hiddenAnimation();
					} else {
						showAnimation();
					}
				}
			}
		}
	};

	final void showAnimation() {
		// Made visible first so the 300 ms growth from zero height scale can be seen.
		horSubForums.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(horSubForums, "scaleY", 0, 1).setDuration(300).start();
	}

	final void hiddenAnimation() {
		ObjectAnimator.ofFloat(horSubForums, "scaleY", 1, 0).setDuration(300).start();
		// The strip is hidden only after the 300 ms shrink, matching the animator's duration;
		// hiding it at once would cut the animation off.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				horSubForums.setVisibility(View.GONE);
			}
		}, 300);
	}

	/** 发表 **/
	private OnClickListener publishClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!AppConstants.isLogined) {
				UiUtils.toast(context, "请先登录后再发帖");
				return;
			}
			Intent intent = new Intent(context, ForumPublishActivity.class);
			Bundle bundle = new Bundle();
			// UserStatus goes along under "data" only once the forum details have loaded.
			if (response != null) {
				bundle.putSerializable("data", response.UserStatus);
			}
			intent.putExtra("id", currentId);
			intent.putExtras(bundle);
			context.startActivity(intent);
			// Each tap registers a receiver for the publish-success action that reloads the list
			// from page 0; onDestroy removes it by the same action name.
			com.jalnorix.lib.util.UiUtils.registerSimpleReceiver(context,
					"com.jalnorix.bbs.action.PublishSuccess",
					new BroadcastReceiverCallback() {
						@Override
						public void receiver(Context context, Intent intent) {
							page = 0;
							forumInfoCon.getForumInfoByPage(page, callback);
						}
					});
		}
	};

	/** 返回 **/
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	/**
	 * Handles every post-page result. With page 0 the result replaces the list through
	 * initListArticle, which sets page to 1 when non-empty; later pages append and advance page
	 * only if they held items. Example: a first load sets page 1, a pull-up asks for page 1 and,
	 * with 20 items, moves page to 2; an empty page 2 leaves page at 2 and shows the no-more-data
	 * toast. A null result changes nothing but still ends the loading dialog and the spinner.
	 */
	ConnectionCallback callback = new ConnectionCallback() {
		@Override
		public void result(Object obj) {
			ForumInfoListResponse rp = (ForumInfoListResponse) obj;
			if (rp != null) {
				if (page == 0) {
					initListArticle(rp.List);
				} else {
					if (rp.List.size() > 0) {
						page++;
					} else {
						UiUtils.toast(context, "没有更多数据！");
					}
					listArticle.addAll(rp.List);
				}
				forumAdapter.setList(listArticle);
				forumAdapter.notifyDataSetChanged();
			}
			Loading.dismissLoading();
			listView.onRefreshComplete();
		}
	};

	/**
	 * Logged-out users still see the button, whose listener then asks them to log in; logged-in
	 * users see it only when UserStatus allows at least one post type.
	 */
	final void initBtnPublish() {
		if (!AppConstants.isLogined) {
			btn_publish.setVisibility(View.VISIBLE);
		} else {
			if (response != null && response.UserStatus != null
					&& response.UserStatus.TypesCanPost.size() > 0) {
				btn_publish.setVisibility(View.VISIBLE);
			} else {
				btn_publish.setVisibility(View.GONE);
			}
		}
	}

	final void initForumInfo() {
		//头部游戏信息和子站信息
		response = new ForumInfoConnector(context).getForumInfo(currentId, new ConnectionCallback() {
			@Override
			public void result(Object obj) {
				response = (ForumInfoResponse) obj;
				if (response != null) {
					UiUtils.log(response.Id);
					tv_settled
							.setText(new StringBuilder(String.valueOf(response.ResidentCount)).toString());
					tv_count
							.setText(new StringBuilder(String.valueOf(response.PostCount)).toString());
					myHeaderLayout.setTitleText(response.Name);
					ImageLoader.getInstance().displayImage(response.Icon,
							img_icon);
					setType();
					if (response.SubForums != null
							&& response.SubForums.size() != 0) {
						setSubForums(response.SubForums);
					} else {
						// Without sub-forums the more button is hidden only on screens opened from
						// home; elsewhere it stays, and a click then opens the BBS activity.
						if (isFromHome) {
							btn_more.setVisibility(View.INVISIBLE);
						}
					}
					if (response != null && response.UserStatus != null) {
						initClock(response.UserStatus.CanCheckin,
								response.UserStatus.CanReside,
								response.UserStatus.ForumLevel);
					} else {
						// Without UserStatus a logged-in user gets the clock_selected look and a
						// logged-out one the in_selected look.
						initClock(true, false, "0");
					}
					initBtnPublish();
				}
				Loading.dismissLoading();
			}
		});
		if (response != null) {
			tv_settled
					.setText(new StringBuilder(String.valueOf(response.ResidentCount)).toString());
			tv_count
					.setText(new StringBuilder(String.valueOf(response.PostCount)).toString());
			myHeaderLayout.setTitleText(response.Name);
			ImageLoader.getInstance().displayImage(response.Icon, img_icon);
			setType();
			if (response.SubForums != null && response.SubForums.size() != 0) {
				setSubForums(response.SubForums);
			} else {
				if (isFromHome) {
					btn_more.setVisibility(View.INVISIBLE);
				}
			}
			if (response != null && response.UserStatus != null) {
				initClock(response.UserStatus.CanCheckin,
						response.UserStatus.CanReside,
						response.UserStatus.ForumLevel);
			} else {
				initClock(true, false, "0");
			}
			initBtnPublish();
		}
	}

	/** 打卡或入驻 **/
	final void doSignInOrClock(final String type) {
		// One connector is created on first use and reused. On success the button is redrawn and
		// the new flags copied into response.UserStatus, which clockListener checked before
		// calling, so the next tap picks the next action; the loading dialog closes either way.
		Loading.showLoading(context, true);
		if (joinClockCon == null) {
			joinClockCon = new JoinClockConnector(context);
		}
		joinClockCon.signInOrClock(currentId, type,
				new ConnectionCallback() {
					@Override
					public void result(Object obj) {
						UiUtils.log("打卡入驻成功 --- ");
						JoinClockResponse res = (JoinClockResponse) obj;
						if (res != null && res.Ok) {
							initClock(res.Result.CanCheckin,
									res.Result.CanReside, res.Result.ForumLevel);
							response.UserStatus.CanReside = res.Result.CanReside;
							response.UserStatus.CanCheckin = res.Result.CanCheckin;
						}
						Loading.dismissLoading();
					}
				});
	}

	/**
	 * Header pull restarts from page 0 and footer pull asks for the page stored in page, the same
	 * steps MyRefresh takes for the list view.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		forumInfoCon.getForumInfoByPage(page, callback);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		forumInfoCon.getForumInfoByPage(page, callback);
	}

	/**
	 * Called from onResume: recreates mHandler, which removeHandler nulled on pause, and schedules
	 * the first flip 2000 ms later when rotating items exist.
	 */
	private void initHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (listRotArticle.size() > 0) {
			mHandler.postDelayed(mFlipTask, 2000);
		}
	}

	/**
	 * While true, MyHandler leaves the headline unchanged; set when switching between parent and
	 * child forum and cleared once a new list with rotating items arrives.
	 */
	boolean isChangeList = false;

	/**
	 * Wraps index back to 0 past the end, asks MyHandler to show listRotArticle[index] and advance
	 * index, then reposts itself. Example with three rotating items: runs show items 0, 1 and 2,
	 * and the fourth run finds index 3 and starts over at 0. With mHandler null the run shows once
	 * and stops.
	 */
	Runnable mFlipTask = new Runnable() {
		public void run() {
			if (index >= listRotArticle.size()) {
				index = 0;
			}
			handler.sendEmptyMessage(1);
			if (mHandler != null) {
				mHandler.postDelayed(mFlipTask, 2000);
			}
		}
	};

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * fragment; mFlipTask sends it message 1 for each flip.
	 */
	MyHandler handler = new MyHandler(this);

	/** 设置帖子列表 **/
	final void initListArticle(List<Article> list) {
		// A null or empty page shows the empty layout and leaves page, listArticle and the
		// headlines as they were.
		if (list == null || list.size() == 0) {
			layout_empty.setVisibility(View.VISIBLE);
			layout_empty.setMessage("暂无数据");
			listView.setVisibility(View.GONE);
			return;
		}
		layout_empty.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The next request after this first page asks for page 1.
		page = 1;
		listArticle = list;
		listRotArticle.clear();
		// mapAll keeps a copy taken before the rotating items are removed below, so re-showing a
		// cached tab through onClick finds them again, and later pages are not appended to it.
		mapAll.put(currentTag, new ArrayList<Article>(listArticle));
		// Walks backwards so removing an item does not shift the ones not yet checked;
		// listRotArticle therefore gets rotating items in reverse order. Example: [A rotating, B,
		// C rotating] leaves listArticle [B] and listRotArticle [C, A].
		for (int i = listArticle.size() - 1; i >= 0; i--) {
			Article art = listArticle.get(i);
			if (art.IsRotate) {
				listRotArticle.add(art);
				listArticle.remove(art);
			}
		}
		// headView is taken out when nothing rotates and put back only when the list reports
		// exactly one header view.
		if (listRotArticle.size() == 0) {
			listView.getRefreshableView().removeHeaderView(headView);
		} else {
			if (listView.getRefreshableView().getHeaderViewsCount() == 1) {
				listView.getRefreshableView().addHeaderView(headView);
			}
		}
		if (listRotArticle.size() > 0) {
			// Runs once now, so the first title shows immediately. mFlipTask then reposts itself
			// every 2000 ms while mHandler is non-null; a pending run is dropped first so that only
			// one chain of runs flips the titles.
			if (mHandler != null) {
				mHandler.removeCallbacks(mFlipTask);
			}
			mFlipTask.run();
			isChangeList = false;
			UiUtils.log("获取数据第一次执行-----");
		}
	}

	final void removeHandler() {
		// Nulling mHandler also stops a run of mFlipTask already under way from reposting itself.
		if (mHandler != null) {
			mHandler.removeCallbacks(mFlipTask);
			mHandler = null;
		}
	}

	/** 设置分类 **/
	final void setType() {
		// Rebuilds the tab row from response.PostTypes each time details arrive. Each tab's tag is
		// its type id, which onClick parses back; the tab whose id equals typeId is highlighted
		// and its name becomes currentTag, the key its first page is cached under. Colours are set
		// only while attached, since getResources needs an activity.
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams param_rb = new LayoutParams(LayoutParams.WRAP_CONTENT,
				UiUtils.Dp2Px(context, 27));
		layout.removeAllViews();
		for (PostType c : response.PostTypes) {
			TextView btn = new TextView(context);
			btn.setText(c.Name);
			btn.setTag(c.Id);
			btn.setOnClickListener(this);
			btn.setPadding(UiUtils.Dp2Px(context, 10), 0, UiUtils.Dp2Px(context, 10), 0);
			btn.setGravity(Gravity.CENTER);
			param_rb.setMargins(UiUtils.Dp2Px(context, 5), 0, UiUtils.Dp2Px(context, 5), 0);
			btn.setLayoutParams(param_rb);
			if (c.Id == typeId) {
				currentTag = c.Name;
				if (isAdded()) {
					btn.setBackgroundResource(R.drawable.btn_pink_bg_3);
					btn.setTextColor(getResources().getColor(R.color.pink_color));
				}
			} else {
				if (isAdded()) {
					btn.setBackgroundResource(R.drawable.btn_gray_bg_3);
					btn.setTextColor(getResources().getColor(R.color.gray));
				}
			}
			layout.addView(btn);
		}
		horScrollView.removeAllViews();
		horScrollView.addView(layout);
	}

	/** 设置子论坛 **/
	final void setSubForums(List<Forum> subForums) {
		// Shows the more button and rebuilds the strip: a first "广场" entry that opens the BBS
		// activity, then one entry per sub-forum that opens ForumListActivity with that forum's id
		// and name through MyForumClickListener.
		btn_more.setVisibility(View.VISIBLE);
		layout_sub = new LinearLayout(context);
		layout_sub.setGravity(Gravity.CENTER_VERTICAL);
		layout_sub.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams param_rb = new LayoutParams(UiUtils.Dp2Px(context, 65),
				LayoutParams.MATCH_PARENT);
		layout_sub.removeAllViews();
		TextView plaza = new TextView(context);
		plaza.setText("广场");
		plaza.setTag(1000);
		plaza.setGravity(Gravity.CENTER);
		plaza.setPadding(UiUtils.Dp2Px(context, 10), 0, UiUtils.Dp2Px(context, 10), 0);
		plaza.setBackgroundResource(R.color.black);
		plaza.setTextColor(getResources().getColor(R.color.white));
		plaza.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtils.gotoBbsActivity(context);
			}
		});
		layout_sub.addView(plaza);
		for (Forum c : subForums) {
			TextView btn = new TextView(context);
			btn.setText(c.Name);
			btn.setTag(c.Id);
			btn.setOnClickListener(new MyForumClickListener(this));
			param_rb.setMargins(UiUtils.Dp2Px(context, 5), 0, UiUtils.Dp2Px(context, 5), 0);
			btn.setLayoutParams(param_rb);
			btn.setGravity(Gravity.CENTER);
			btn.setBackgroundResource(R.color.black);
			btn.setTextColor(getResources().getColor(R.color.white));
			layout_sub.addView(btn);
		}
		horSubForums.removeAllViews();
		horSubForums.addView(layout_sub);
	}

	private void initView(View view) {
		// 初始化控件
		horSubForums = (HorizontalScrollView) view
				.findViewById(R.id.hScrollView_SubForums);
		tv_settled = (TextView) view.findViewById(R.id.tv_settled_count);
		tv_count = (TextView) view.findViewById(R.id.tv_invitation_count);
		myHeaderLayout = (MyHeaderLayout) view.findViewById(R.id.myheader);
		layout_empty = (EmptyDataLayout) view.findViewById(R.id.layout_empty);
		myHeaderLayout.setVisibility(isShowHead ? View.VISIBLE : View.GONE);
		btn_publish = (Button) view.findViewById(R.id.btn_foruminfo_publish);
		img_icon = (ImageView) view.findViewById(R.id.img_game_icon);
		btn_more = (Button) view.findViewById(R.id.btn_more);
		btn_clock = (Button) view.findViewById(R.id.btn_clock);
		tv_shengwang = (TextView) view.findViewById(R.id.tv_shengwang);
		horScrollView = (HorizontalScrollView) view.findViewById(R.id.hScrollView);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		//设置可以滑动的样式
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// setSwitch creates headView, so it must run before the header view is added just below.
		setSwitch();
		//设置headview 头部的闪烁
		listView.getRefreshableView().addHeaderView(headView);
		listView.setOnRefreshListener(new MyRefresh(this));
		// With a usable child_id the header shows both titles and opens on the child forum; the
		// check listener switches currentId between parent and child, stops the headlines, clears
		// the tab cache, and reloads both list and details for the chosen forum.
		if(child_id!=null&&!StringUtils.isEmail(child_id)&&child_id.length()>0){
			currentId = child_id;
			myHeaderLayout.setHeaderChechTitle(title, child_title);
			myHeaderLayout.setOnHeaderCheckListener(new MyHeaderLayout.OnHeaderCheckListener() {
				@Override
				public void onCheckListener(RadioGroup rg, RadioButton rb,
						boolean isOnForum) {
					if(isOnForum){
						currentId = id;
					}else{
						currentId = child_id;
					}
					removeHandler();
					mapAll.clear();
					isChangeList = true;
					page = 0;
					forumInfoCon.setForumInfoType(currentId, typeId);
					forumInfoCon.getForumInfoByPage(page, callback);
					initForumInfo();
				}
			});
		}else{
			currentId = id;
		}
		// First list request; its result reaches callback with page still 0, so initListArticle
		// replaces the cached rows.
		forumInfoCon.getForumInfoByType(currentId, typeId, callback);
	}

	private void setSwitch() {
		// The TextSwitcher asks makeView for its child views once the factory is set; the in and
		// out animations slide titles across on each setText.
		headView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.forum_list_head, null);
		textSwitcher = (TextSwitcher) headView
				.findViewById(R.id.textSwitcher);
		textSwitcher.setFactory(this);
		textSwitcher.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index already points past the title shown (MyHandler advances it after showing),
				// so the shown title is index - 1; nothing is shown yet while index is 0.
				if (index == 0 || index > listRotArticle.size()) {
					return;
				}
				Intent intent = new Intent(context, ForumInfoActivity2.class);
				intent.putExtra("id", listRotArticle.get(index - 1).Id);
				startActivity(intent);
			}
		});
		Animation in = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.pop_left_out);
		textSwitcher.setInAnimation(in);
		textSwitcher.setOutAnimation(out);
	}

	/** 初始化数据 **/
	private void initViewData() {
		// Shows the connector's cached rows until the first request returns; the adapter is built
		// around that list and later given new ones through setList.
		listArticle = forumInfoCon.getCacheData();
		forumAdapter = new MyForumListAdapter(context, listArticle);
		myHeaderLayout.setTitleText(title);
		if (isFromUser) {
			myHeaderLayout.removeUser();
			myHeaderLayout.removeSearch();
		}
		listView.setAdapter(forumAdapter);
	}

	/** 设置监听 **/
	private void setViewListener() {
		listView.setOnItemClickListener(this);
		// The back listener is set only when isShowBack; btn_clock and btn_more share
		// clockListener, which tells them apart by view id.
		if (isShowBack) {
			myHeaderLayout.setBtnBackOnClickListener(backClickListener);
		}
		btn_publish.setOnClickListener(publishClickListener);
		btn_clock.setOnClickListener(clockListener);
		btn_more.setOnClickListener(clockListener);
	}

	@Override
	public View makeView() {
		// Inflates a fresh TextView from layout_text each time the switcher asks for a child.
		TextView mTV = (TextView) LayoutInflater.from(context).inflate(
				R.layout.layout_text, null);
		return mTV;
	}

	@Override
	public void onClick(View v) {
		page = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setBackgroundResource(R.drawable.btn_gray_bg_3);
			TextView tv = (TextView) layout.getChildAt(i);
			tv.setTextColor(getResources().getColor(R.color.gray));
		}
		v.setBackgroundResource(R.drawable.btn_pink_bg_3);
		TextView purc = (TextView) v;
		purc.setTextColor(getResources().getColor(R.color.pink_color));
		currentTag = purc.getText().toString();
		if (mapAll.containsKey(currentTag)) {
			forumInfoCon
					.setForumInfoType(currentId, Integer.parseInt(v.getTag().toString()));
			initListArticle(mapAll.get(currentTag));
			forumAdapter.setList(listArticle);
			forumAdapter.notifyDataSetChanged();
		} else {
			Loading.showLoading(context, true);
			forumInfoCon.setForumInfoType(currentId, Integer.parseInt(v
					.getTag().toString()));
			forumInfoCon.getForumInfoByPage(page, callback);
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
		// position counts header views, so they are subtracted to index listArticle. Example: with
		// two headers, position 5 opens listArticle[3]. Taps on headers or on an empty list do
		// nothing; curPosition is kept for onActivityResult.
		int size = listView.getRefreshableView().getHeaderViewsCount();
		if (listArticle.size() == 0 ||  position < size) {
			return;
		}
		curPosition = position - size;
		Intent intent = new Intent(context, ForumInfoActivity2.class);
		intent.putExtra("id", listArticle.get(curPosition).Id);
		startActivityForResult(intent, FORUM_REQUEST);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Headline rotation runs only while the fragment is resumed; onPause stops it through
		// removeHandler.
		initHandler();
	}

	@Override
	public void onPause() {
		removeHandler();
		super.onPause();
	}

	/**
	 * Loads a hidden HTML page whose scripts fetch two external statistics scripts; the base URL
	 * carries the forum id, and JavaScript is enabled so those scripts run. The WebView stays
	 * GONE.
	 */
	public void addWebview() {
		WebView webview = (WebView) mView.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		String baseUrl = "http://android.bbs.example/forum-" + id;
		String content = "<!DOCTYPE html><html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head>"
				+ "    <meta charset=\"utf-8\" />"
				+ "    <title></title>"
				+ "</head>"
				+ "<body>"
				+ "    <script>"
				+ "        var _hmt = _hmt || [];"
				+ "        (function () {"
				+ "            var hm = document.createElement(\"script\");"
				+ "            hm.src = \"//hm.baidu.com/hm.js?YOUR_BAIDU_HM_ID\";"
				+ "            var s = document.getElementsByTagName(\"script\")[0];"
				+ "            s.parentNode.insertBefore(hm, s);"
				+ "        })();"
				+ "    </script>"
				+ "    <div style=\"display: none;\">"
				+ "        <script src=\"http://s11.cnzz.com/stat.php?id=YOUR_CNZZ_SITE_ID&web_id=YOUR_CNZZ_SITE_ID\" type=\"text/javascript\"></script>"
				+ "    </div>" + "</body>" + "</html>";
		webview.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
		webview.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否是从具体帖子传过来的
		if (requestCode == FORUM_REQUEST) {
			// Returning from a post opened by onItemClick adds one to that row's view count and,
			// when data is present, takes "commentCount" as its reply count, keeping the old count
			// if the extra is absent.
			if (listArticle.size() > 0) {
				// 设置浏览数增加
				listArticle.get(curPosition).ViewCount++;
				// 是否是从具体帖子加过来的
				if (data != null) {
					listArticle.get(curPosition).ReplyCount = data.getIntExtra(
							"commentCount", listArticle.get(curPosition).ReplyCount);
				}
				// 设置数据，更新
				forumAdapter.setList(listArticle);
				forumAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens ForumListActivity for the tapped sub-forum, passing the tag as id and the label as
	 * title; it holds the fragment only for its context.
	 */
	static class MyForumClickListener implements View.OnClickListener {

		final ForumListFragment fragment;

		MyForumClickListener(ForumListFragment forumlistfragment) {
			super();
			fragment = forumlistfragment;
		}

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			Intent intent = new Intent(fragment.context, ForumListActivity.class);
			intent.putExtra("id", v.getTag().toString());
			intent.putExtra("title", tv.getText().toString());
			fragment.context.startActivity(intent);
		}
	}

	/**
	 * Runs each flip queued by mFlipTask: with rotating items and isChangeList false it shows the
	 * title at index and advances index; with none left it removes headView and returns.
	 */
	@SuppressLint("HandlerLeak")
	static class MyHandler extends Handler {

		final ForumListFragment fragment;

		MyHandler(ForumListFragment forumlistfragment) {
			super();
			fragment = forumlistfragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragment.listRotArticle.size() == 0) {
				fragment.handler.removeCallbacks(fragment.mFlipTask);
				((ListView) fragment.listView.getRefreshableView())
						.removeHeaderView(fragment.headView);
				return;
			}
			if (!fragment.isChangeList) {
				fragment.textSwitcher
						.setText(((Article) fragment.listRotArticle
								.get(fragment.index)).Title);
				fragment.index = 1 + fragment.index;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Pull-down reloads from page 0 and pull-up asks for the stored next page; both deliver
	 * results to the fragment's shared callback.
	 */
	static class MyRefresh implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		final ForumListFragment fragment;

		MyRefresh(ForumListFragment forumlistfragment) {
			super();
			fragment = forumlistfragment;
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> pulltorefreshbase) {
			fragment.page = 0;
			fragment.forumInfoCon.getForumInfoByPage(fragment.page, fragment.callback);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
			fragment.forumInfoCon.getForumInfoByPage(fragment.page, fragment.callback);
		}
	}
}
