/*
 * Lets a logged-in user reply to a forum thread with text, expression input and picked photos; the
 * thread title and "bbsid" come from the launching intent's extras. Submitting checks login and
 * body, collects the chosen photo paths from the adapter and passes them to UiUtils.disposePhoto.
 * If that yields any files, they are uploaded first and the returned ids go into the comment;
 * otherwise only the text is posted. The fields body and bundle carry the submitted text and
 * thread id across these async callbacks. On success the parsed response is handed back to the
 * caller and the screen closes.
 */
package com.jalnorix.bbs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.callback.DisposePhotoCallBack;
import com.jalnorix.bbs.http.connection.ReplayConnector;
import com.jalnorix.bbs.http.connection.UploadImageConnectior;
import com.jalnorix.bbs.http.response.CommentResponse;
import com.jalnorix.bbs.http.response.UploadImageResponse;
import com.jalnorix.bbs.ui.adapter.CheckImageAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.ExpressionLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ForumCommentActivity extends BaseActivity {

	private ImageView home_head_back;
	private TextView tv_title;
	private Button btn_submit;
	EditText et_content;// 回复的内容
	GridView gv_images;// 显示图片的GridView
	public final int REQUEST_CODE = 10115;// 设置请求码
	/**
	 * Mirrors the adapter's chosen photos: it is refilled from the adapter before the album opens,
	 * and new picks are appended to it on return.
	 */
	List<ImageInfo> images = new ArrayList<ImageInfo>();
	private ReplayConnector connector;
	private Bundle bundle;
	private ImageView iv_expression;// 表情图标
	/**
	 * Captured when submit is tapped and read later by postComment, so the posted text is the text
	 * present at that tap.
	 */
	String body;
	/**
	 * Fixed value passed as the first argument of every uploadImages call.
	 */
	private static final String ID = "5855";
	CheckImageAdapter imagesAdapter;
	ExpressionLayout expressionLayout;
	String[] fileImages;// 图片地址数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post_comment);
		initView();
		initData();
		setViewListener();
	}

	private void initData() {
		// Held in a field because postComment later reads "bbsid" from the same extras.
		bundle = this.getIntent().getExtras();
		String threadname = bundle.getString("title");
		if (!StringUtils.isEmpty(threadname))
			tv_title.setText(String.format("回复：《%s》", threadname));
		expressionLayout.setInputEditText(et_content);
		// 显示图标
		iv_expression.setVisibility(View.VISIBLE);
		imagesAdapter = new CheckImageAdapter(this, null);
		gv_images.setAdapter(imagesAdapter);
	}

	private void initView() {
		home_head_back = (ImageView) findViewById(R.id.home_head_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);
		gv_images = (GridView) findViewById(R.id.gv_images);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_expression = (ImageView) findViewById(R.id.img_expression);
		expressionLayout = (ExpressionLayout) findViewById(R.id.myexpression);
	}

	private void setViewListener() {
		// 提交评论点击事件
		btn_submit.setOnClickListener(submitClickListener);
		// 照片条目的点击事件
		gv_images.setOnItemClickListener(checkImageItemClickListener);
		iv_expression.setOnClickListener(expressionClickListener);
		et_content.setOnClickListener(contentClickListener);
		home_head_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 照片条目的点击事件
	 */
	private OnItemClickListener checkImageItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the item whose Id is -200 opens the album; taps on any other item do nothing
			// here.
			ImageInfo item = (ImageInfo) gv_images.getItemAtPosition(position);
			UiUtils.log("点击item:id:" + item.Id);
			if (item.Id == -200) {
				imagesAdapter.setSurplusCheck();// 设置剩余的照片数
				// Resetting to the adapter's current data keeps earlier picks, so 2 chosen photos
				// plus 3 new ones come back as 5.
				images.clear();
				images.addAll(imagesAdapter.getNoAddData());
				Intent intent = new Intent(context, AlbumListActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	};
	/***
	 * 表情按钮点击事件
	 */
	private OnClickListener expressionClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// 关闭键盘
			UiUtils.hideSoftInput(context, view);
			if (expressionLayout.getVisibility() == View.VISIBLE) {
				expressionLayout.setVisibility(View.GONE);
			} else {
				expressionLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * 内容点击事件
	 */
	private OnClickListener contentClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			expressionLayout.setVisibility(View.GONE);
		}
	};
	/***
	 * 提交评论点击事件
	 */
	private OnClickListener submitClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// 是否登陆
			if (!AppConstants.isLogined) {
				UiUtils.toast(context, "请先登陆");
				UiUtils.gotoLoginActivityNoJumpUser(context);
			} else {
				// 判断帖子正文是否为空
				body = et_content.getText().toString();
				if (StringUtils.isEmpty(body)) {
					UiUtils.toast(context, "说几句吧...");
				} else {
					List<ImageInfo> listData = imagesAdapter.getNoAddData();
					fileImages = null;
					// One slot per chosen photo, so 3 photos give 3 ThumbnailUrl paths.
					fileImages = new String[listData.size()];
					for (int i = 0; i < fileImages.length; i++) {
						fileImages[i] = listData.get(i).ThumbnailUrl;
					}
					UiUtils.disposePhoto(context, fileImages,
							new DisposePhotoCallBack() {
								@Override
								public void disposeFinish(String[] tempImages) {
									// An empty result from photo processing falls back to a
									// text-only comment with no attachment ids.
									if (tempImages.length > 0) {
										publishImage(tempImages);
									} else {
										postComment(null);
									}
								}
							});
				}
			}
		}
	};

	/***
	 * 上传图片，成功后发布评论
	 * 
	 * @param mFileTempImages
	 */
	final void publishImage(String[] mFileTempImages) {
		Loading.showLoading(context, "正在上传图片");
		UploadImageConnectior connnector = new UploadImageConnectior(context);
		connnector.uploadImages(ID, mFileTempImages,
				new ConnectionCallback<UploadImageResponse>() {
					@Override
					public void result(UploadImageResponse result) {
						Loading.dismissLoading();
						// A null or empty upload result closes the loading dialog and stops
						// silently; no comment is posted.
						if (result == null || result.List == null
								|| result.List.size() <= 0)
							return;
						// Joins the returned ids with commas and no trailing comma, so ids 11, 12
						// and 13 become "11,12,13".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < result.List.size(); i++) {
							sb.append(result.List.get(i).Id);
							if (i != result.List.size() - 1) {
								sb.append(",");
							}
						}
						String attachmentIds = sb.toString();// 图片id
						postComment(attachmentIds);

					}
				});
	}

	/**
	 * 选择图片后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// Picked photos arrive through DataBus under "photos_return", not through the result
			// intent; each Photo's data becomes a new ImageInfo's ThumbnailUrl.
			LinkedList<AlbumListActivity.Photo> tempFileList = (LinkedList<AlbumListActivity.Photo>) DataBus
					.get("photos_return");
			// A null or empty list leaves the grid unchanged.
			if (tempFileList != null && tempFileList.size() > 0) {
				UiUtils.log("选择有：" + tempFileList.size() + "张图片！");
				for (int i = 0; i < tempFileList.size(); i++) {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.ThumbnailUrl = tempFileList.get(i).data;
					images.add(imageInfo);
				}
				imagesAdapter.setData(images);
				imagesAdapter.notifyDataSetChanged();

			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared AppConstants.LIMIT back to 8 when this screen is destroyed.
		AppConstants.LIMIT=8;
		// 清空临时存储照片文件
		UiUtils.deleteSavePhotoFile();
	}

	/***
	 * 在帖子中评论
	 * 
	 * @param attachmentIds 图片id，可为null
	 */
	public void postComment(String attachmentIds) {
		// Bundle.getInt returns 0 for a missing key, so a missing or zero "bbsid" sends nothing
		// and shows no message.
		int bbsId = bundle.getInt("bbsid");// 帖子id
		if (bbsId != 0) {
			connector = new ReplayConnector(context);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Body", body);
			if (attachmentIds != null) {
				map.put("AttachmentIds", attachmentIds);// 图片id的字符串，如1,2,3
			}
			Loading.showLoading(context);
			connector.postSourceComment(bbsId, map,
					new ConnectionCallback<String>() {
						@Override
						public void result(String result) {
							if (result == null) {
								UiUtils.toast(context, "服务器暂不支持此类型");
								Loading.dismissLoading();
							} else {
								// 在论坛中评论失败的时候显示返回的信息提示
								try {
									JSONObject json = new JSONObject(result);
									// The reply counts as a success only when the string form of
									// "Ok" equals "true".
									if ("true".equals(json.getString("Ok"))) {
										Loading.dismissLoading();
										et_content.setText("");
										Intent data = new Intent();
										// The whole response text is parsed into a CommentResponse
										// and returned as the "result" extra with RESULT_OK, then
										// the screen finishes.
										data.putExtra("result",
												(CommentResponse) FileUtils
														.ReadFromJsonData(result
																.toString()
																.getBytes(),
																CommentResponse.class));
										setResult(Activity.RESULT_OK, data);
										UiUtils.toast(getApplication(), "评论成功");
										finish();
									} else {
										Loading.dismissLoading();
										// On failure the server's "Result" text is shown and the
										// screen stays open, with its text kept, for another try.
										UiUtils.toast(getApplication(),
												json.getString("Result"));
									}
								} catch (JSONException e) {
									// If "Ok" or "Result" is missing the JSON error is printed,
									// the loading dialog closed and a message shown.
									e.printStackTrace();
									Loading.dismissLoading();
									UiUtils.toast(getApplication(), "评论失败");
								}
							}
						}
					});

		}
	}
}
