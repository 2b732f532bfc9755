/*
 * Shows one comment (author nickname, update time and HTML body) and lets the user write a reply,
 * with an optional paged emoticon picker. onCreate reads the Replay passed in the intent under
 * "comment", builds the views and the picker pages, then loads the expression names and the
 * connector used for posting. The page listener keeps currentIndex up to date, so an item click
 * can turn a position on the current page into a global index into listImages and ExpressionNames.
 * A successful post returns RESULT_OK to the caller and closes the screen.
 */
package com.jalnorix.bbs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.CommentConnector;
import com.jalnorix.bbs.http.response.ResultResponse;
import com.jalnorix.bbs.ui.adapter.FaceGridViewAdapter;
import com.jalnorix.bbs.ui.chat.MyPagerAdapter;
import com.jalnorix.bbs.widget.FlipViewPager;
import com.jalnorix.bbs.widget.MyHeaderLayout;
import com.jalnorix.lib.util.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ReplayActivity extends BaseActivity implements View.OnClickListener {

	Button btn_post;
	EditText et_content;
	private HtmlTextView tv_content;
	private TextView tv_name, tv_time;
	Context context;

	private FlipViewPager mViewPager;
	private MyHeaderLayout headLayout;
	private List<View> listViews; // 图片组
	int currentIndex = 0; // 当前页的索引号
	private LayoutInflater inflater;
	private ImageView[] tips;
	private LinearLayout layoutTip;
	List<Integer> listImages;
	String[] ExpressionNames;
	int viewPagerCount;

	private Replay comment;

	private CommentConnector commentCon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay);

		context = this;
		// Must be read before initView, which dereferences the comment's author, time and body to
		// fill the header views.
		comment = (Replay) getIntent().getSerializableExtra("comment");
		inflater = LayoutInflater.from(this);
		initView();
		setViewPager();
		// The item listener indexes this array with the same global selection it uses for
		// listImages, so the names must be in the same order as the f_001… images.
		ExpressionNames = context.getResources().getStringArray(
				R.array.expression_names);
		commentCon = new CommentConnector(this);
	}

	private void addTips() {
		// Dots are built only while the layout is empty, so a second call adds no duplicates.
		// There is one 10x10 dot per page, and the first is highlighted because page 0 is shown
		// first.
		if (layoutTip.getChildCount() == 0) {
			tips = new ImageView[viewPagerCount];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						10, 10);
				layoutParams.setMargins(5, 5, 5, 5);
				imageView.setLayoutParams(layoutParams);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.icon_point_pressed);
				} else {
					tips[i].setBackgroundResource(R.drawable.icon_point_normal);
				}
				layoutTip.addView(imageView);
			}
		}
	}

	private void doPost() {
		// The button stays disabled until the callback runs, so a second tap cannot send the same
		// reply twice; both branches below enable it again.
		btn_post.setEnabled(false);
		commentCon.putComment(comment.Id, et_content.getText().toString(), "0",
				new ConnectionCallback() {
					@Override
					public void result(Object o) {
						ResultResponse resp = (ResultResponse) o;
						if (resp.Ok) {

							setResult(RESULT_OK);
							finish();
							UiUtils.toast(getApplicationContext(), "回复成功");
						} else {
							UiUtils.toast(getApplicationContext(), "回复失败 "
									+ resp.Reason);
						}

						btn_post.setEnabled(true);
					}
				});
	}

	private List<Integer> getImages() {
		List<Integer> list = new ArrayList<Integer>();
		// Looks up the drawable fields f_001 to f_081 by name through reflection and reads their
		// static int ids. Values of i below 10 get two zero digits (f_007), the rest get one
		// (f_042). A missing or unreadable field is logged and skipped, so the list can hold fewer
		// than 81 ids.
		for (int i = 1; i <= 81; i++) {
			try {
				Field resourceId;
				if (i < 10)
					resourceId = R.drawable.class.getDeclaredField("f_00" + i);
				else
					resourceId = R.drawable.class.getDeclaredField("f_0" + i);
				Object obj = resourceId.get(null);
				int rid = Integer.parseInt(obj.toString());
				list.add(rid);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (HtmlTextView) findViewById(R.id.tv_content);

		headLayout = (MyHeaderLayout) findViewById(R.id.header);
		headLayout.setBtnBackOnClickListener(this);

		layoutTip = (LinearLayout) findViewById(R.id.layoutView);
		mViewPager = (FlipViewPager) findViewById(R.id.image_viewPager);

		findViewById(R.id.img_expression).setOnClickListener(this);

		btn_post = (Button) findViewById(R.id.btn_post);
		btn_post.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setOnClickListener(this);

		tv_name.setText(comment.Author.Nickname);
		tv_time.setText(comment.LastUpdateTime.replace("T", "  "));
		tv_content.setHtmlFromString(comment.Body, false);
	}

	// 初始化FlipViewPager
	private void initViewPager() {

		listViews = new ArrayList<View>();

		listImages = getImages(); // 获取到的图片id集

		// Ceiling division of images by count: 81 ids with a count of 27 give 3 pages, and 80 ids
		// give 2 remainder 26, so 3 pages with 26 on the last.
		viewPagerCount = listImages.size() / count;
		if (listImages.size() % count != 0) {
			viewPagerCount += 1;
		}
		for (int i = 0; i < viewPagerCount; i++) {
			View rootView = inflater.inflate(
					R.layout.input_details_gridview, null);
			GridView gird = (GridView) rootView.findViewById(R.id.gridview);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gird
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			gird.setLayoutParams(params);
			gird.setNumColumns(7);
			gird.setVerticalSpacing(12);
			gird.setHorizontalSpacing(0);

			listViews.add(rootView);

			// The last page takes whatever remains (subList(54, size) when i is 2). Earlier pages
			// take exactly count ids, for example page 1 gets [27, 54).
			if (i == viewPagerCount - 1) {
				FaceGridViewAdapter adapter = new FaceGridViewAdapter(
						listImages.subList(count * i, listImages.size()),
						ReplayActivity.this);
				gird.setAdapter(adapter);
			} else {
				FaceGridViewAdapter adapter = new FaceGridViewAdapter(
						listImages.subList(count * i, count * (i + 1)),
						ReplayActivity.this);
				gird.setAdapter(adapter);
			}
			gird.setOnItemClickListener(listener);
		}
		addTips();
	}

	/**
	 * Read by initViewPager and by the item listener; a field initializer runs at construction, so
	 * it is set before onCreate uses it.
	 */
	int count = 27; // 一个表格最多放27表情

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Converts a position on the current page into a global index: on page 1, position 5
			// gives 27 + 5 = 32.
			int selection = currentIndex * count + position;

			// A click at a nonzero multiple of count (position 27 on page 1 gives selection 54),
			// or a click on the last page at the index just past the final image, is sent to the
			// text field as a backspace key press instead of inserting an image.
			if ((position != 0 && selection % count == 0)
					|| (currentIndex == viewPagerCount - 1 && selection == listImages
							.size())) {
				et_content.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			} else {
				// The image is wrapped in an ImageSpan that covers the text "[name]", name plus
				// both brackets. The field then shows the picture while its text keeps the
				// bracketed name.
				int resId = listImages.get(selection);
				Bitmap bitmap = BitmapFactory.decodeResource(
						getResources(), resId);
				// 创建ImageSpan
				ImageSpan imageSpan = new ImageSpan(context, bitmap);
				// 创建一个SpannableString对象，以便插入用ImageSpan对象封装的图像
				SpannableString spannableString = new SpannableString("["
						+ ExpressionNames[position + currentIndex * count]
						+ "]");
				// 用ImageSpan对象替换face
				spannableString.setSpan(imageSpan, 0,
						ExpressionNames[selection].length() + 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				insertIntoEditText(spannableString);
			}
		}
	};

	final void insertIntoEditText(SpannableString spannableString) {
		// Inserts only if the cursor position plus the token length is at most 140. For example, a
		// cursor at 130 with a 12-character token gives 142, so the insert is refused with a
		// toast. On success the cursor moves to just after the inserted token.
		int start = et_content.getSelectionStart();
		if (spannableString.length() + start <= 140) {
			Editable editable = et_content.getText();
			editable.insert(start, spannableString);
			et_content.setText(editable);
			et_content.setSelection(start + spannableString.length());
		} else {
			Toast.makeText(context, "打这么多字，休息下喝口水吧--！", 1000).show();
		}

	}

	/**
	 * 
	 * 更新页面指示点，高亮当前页
	 * 
	 */
	final void setImageBackground(int selectItems) {
		// tips is created by addTips during onCreate. The dot at selectItems is highlighted and
		// all others are reset.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_point_pressed);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_point_normal);
			}
		}
	}

	// 设置ViewPager
	private void setViewPager() {
		initViewPager(); // 初始化FlipViewPager
		mViewPager.setOffscreenPageLimit(3); // 设置预加载的页数 超过此值会重新加载
		mViewPager.setAdapter(new MyPagerAdapter(listViews)); // 设定适配器
		// 设置FlipViewPager滑动监听事件
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// currentIndex is the value the item listener multiplies by count, so it has to
				// follow the visible page.
				setImageBackground(position);
				currentIndex = position; // 设置当前viewPager Item项的索引
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_post) {
			doPost();
		} else if (v.getId() == R.id.home_head_back) {
			finish();
		} else if (v.getId() == R.id.img_expression) {
			// Opening the picker hides the keyboard, and tapping the text field does the reverse,
			// so only one input is visible at a time.
			mViewPager.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.VISIBLE);
			UiUtils.hideSoftInput(context, et_content);
		} else if (v.getId() == R.id.et_content) {
			UiUtils.opentSoftInput(context, et_content);
			mViewPager.setVisibility(View.GONE);
			layoutTip.setVisibility(View.GONE);
		}
	}
}
