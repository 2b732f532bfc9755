/*
 * Activity for composing a forum post from a title, body text, a post type and optional album
 * images, then submitting it. Submitting collects the image paths from the grid adapter, checks
 * the input, runs the photos through UiUtils.disposePhoto and then either uploads the images
 * first, passing the returned ids on to the article request, or sends the article directly. The
 * tag on tv_type holds the chosen index into list, or -1 when the user has no types to post in.
 * Both isVerify and publishContent read that tag.
 */
package com.jalnorix.bbs.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.bbs.db.entity.PostType;
import com.jalnorix.bbs.db.entity.UserStatu;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.callback.DisposePhotoCallBack;
import com.jalnorix.bbs.http.callback.MenuCheckListener;
import com.jalnorix.bbs.http.connection.ReleaseArticlesConnection;
import com.jalnorix.bbs.http.connection.UploadImageConnectior;
import com.jalnorix.bbs.http.response.ReleaseArticleResponse;
import com.jalnorix.bbs.http.response.UploadImageResponse;
import com.jalnorix.bbs.ui.AlbumListActivity.Photo;
import com.jalnorix.bbs.ui.adapter.CheckImageAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.widget.ExpressionLayout;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderLayout;
import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ForumPublishActivity extends BaseActivity {

	EditText et_content, et_title;
	private Button btn_submit;
	private MyHeaderLayout myHeaderLayout;
	GridView gv_images;
	TextView tv_type;

	ExpressionLayout expressionLayout;
	ImageView iv_expression;

	private final String tag = "ForumPublishActivity";
	/**
	 * Request code for the album picker, checked in onActivityResult.
	 */
	public final int REQUEST_CODE = 11113;
	private String id;
	private UserStatu userStatu;
	CheckImageAdapter imagesAdapter;
	/**
	 * Paths of the images attached at submit time, rebuilt on every submit click and read by
	 * isVerify to allow a post with no text.
	 */
	String[] fileImages;
	List<PostType> list;
	/**
	 * Images already chosen, kept so that a later album pick is added to them instead of replacing
	 * them.
	 */
	List<ImageInfo> images = new ArrayList<ImageInfo>();
	boolean isPublishImages = false; //是否已经将图片发布到服务器
	
	private OnClickListener typeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds the menu labels from the allowed post types, so the index of the chosen item
			// is also an index into list.
			String[] types = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				types[i] = list.get(i).Name;
			}
			UiUtils.showMenuDialog(context, "请选择发布类型", types,
					new MenuCheckListener() {

						@Override
						public void check(DialogInterface dialog, int which) {
							tv_type.setText(list.get(which).Name);
							// Stores the index rather than the name, because publishContent looks
							// up the PostType by this tag.
							tv_type.setTag(which);
						}
					});
		}
	};
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener submitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String title = et_title.getText().toString();
			String content = et_content.getText().toString();
			// Only the real images are taken from the adapter, without the add-image cell.
			List<ImageInfo> infos = imagesAdapter.getNoAddData();
			fileImages = null;
			fileImages = new String[infos.size()];
			for (int i = 0; i < fileImages.length; i++) {
				fileImages[i] = infos.get(i).ThumbnailUrl;
			}
			// fileImages must be filled before this call, because isVerify reads its length.
			if (isVerify(title, content)) {
				//开始发布
				Loading.showLoading(context, "图片处理中...");
				UiUtils.disposePhoto(context, fileImages, new DisposePhotoCallBack() {
					
					@Override
					public void disposeFinish(String[] images) {
						// With no images, the article is sent with null image ids and no upload
						// request is made.
						if (isPublishImages || images.length == 0) {//图片已经上传成功,或者没有图片
							publishContent(null);
						}else {
							publishImage(images);
						}
					}
				});
			}
		}
	};

	private ConnectionCallback submitCallback = new ConnectionCallback() {

		@Override
		public void result(Object result) {
			Loading.dismissLoading();
			ReleaseArticleResponse response = (ReleaseArticleResponse) result;
			// A null response is treated as a connection error, while a non-zero Code shows the
			// server's Reason, or a generic failure text if Reason is empty.
			if (response != null) {
				if (response.Code == 0) {
					UiUtils.toast(context, "发布成功");
					Intent intent = new Intent(context,
							ForumInfoActivity2.class);
					intent.putExtra("id", response.Result.Id);
					UiUtils.log("帖子id---- " + response.Result.Id);
					// Broadcasts the publish action before opening the new post and finishing, so
					// listeners learn of the new post.
					UiUtils.sendReceiver(context,
							"com.jalnorix.bbs.action.PublishSuccess");
					startActivity(intent);
					ForumPublishActivity.this.finish();

				} else {
					UiUtils.toast(context, StringUtils.isEmpty(response.Reason)
							? "发布失败"
							: response.Reason);
				}
				
			} else {
				UiUtils.toastConnectionErrorMsg(context);
			}
			

		}
	};
	private OnItemClickListener checkImageItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			ImageInfo info = (ImageInfo) gv_images.getItemAtPosition(position);
			UiUtils.log("点击item:id:" + info.Id);
			// An Id of -200 marks the add-image cell, so tapping any real image does nothing here.
			if (info.Id == -200) {
				imagesAdapter.setSurplusCheck();
				// Copies the current real images out of the adapter so that onActivityResult can
				// add the newly picked photos after them.
				images.clear();
				images.addAll(imagesAdapter.getNoAddData());
				Intent intent = new Intent(context, AlbumListActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		}
	};
	private OnClickListener expressionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UiUtils.hideSoftInput(context, v);
			if (expressionLayout.getVisibility() == View.VISIBLE) {
				expressionLayout.setVisibility(View.GONE);
			}else {
				expressionLayout.setVisibility(View.VISIBLE);
			}
		}
	};
	private OnFocusChangeListener contentChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				iv_expression.setVisibility(View.VISIBLE);
			}else {
				iv_expression.setVisibility(View.GONE);
				expressionLayout.setVisibility(View.GONE);
			}
		}
	};
	private OnClickListener contentClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			expressionLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * 初始化视图
	 */
	private void initView() {
		et_content = (EditText) findViewById(R.id.et_publish_content);
		et_title = (EditText) findViewById(R.id.et_publish_title);
		btn_submit = (Button) findViewById(R.id.btn_publish_submit);
		myHeaderLayout = (MyHeaderLayout) findViewById(R.id.myheader);
		gv_images = (GridView) findViewById(R.id.gv_publish_images);
		tv_type = (TextView) findViewById(R.id.tv_publish_type);
		expressionLayout = (ExpressionLayout) findViewById(R.id.myexpression);
		iv_expression = (ImageView)findViewById(R.id.img_expression);
	}
	
	/**
	 * Must run after initView, because it uses the views that initView looks up.
	 */
	private void initViewData(){
		expressionLayout.setInputEditText(et_content);
		iv_expression.setVisibility(View.GONE);
		//设置发布类型
		if (userStatu == null) {
			userStatu = new UserStatu();
		}
		list = userStatu.TypesCanPost;
		if (list != null && list.size() > 0) {
			tv_type.setText(list.get(0).Name);
			tv_type.setTag(0);
		}else {
			// A tag of -1 means there are no types to choose from, and isVerify then refuses to
			// submit.
			tv_type.setTag(-1);
		}
		myHeaderLayout.setTitleText("发帖");
		myHeaderLayout.removeUser();
		myHeaderLayout.removeSearch();
		imagesAdapter = new CheckImageAdapter(this, null);
		gv_images.setAdapter(imagesAdapter);
	}

	/**
	 * The checks run in order and the first failure shows a toast and returns false. For example,
	 * title "abcd" passes the empty and type checks but fails the length check, since it has 4
	 * characters. A valid title with empty content still passes if at least one image path is in
	 * fileImages.
	 */
	final boolean isVerify(String title, String content) {
		boolean b = false;
		if (StringUtils.isEmpty(title)) {
			UiUtils.toast(context, "请输入标题");
		} else if (Integer.parseInt(tv_type.getTag().toString()) == -1) {
			UiUtils.toast(context, "您没有权限在此板块发帖");
		} else if (title.length() < 5) {
			UiUtils.toast(context, "标题太短，不要少于5个字");
		} else if (StringUtils.isEmpty(content) && fileImages.length == 0) {
			UiUtils.toast(context, "请输入内容或添加图片");
		} else {
			b = true;
		}
		return b;
	}

	final void publishContent(int[] imageIds) {
		Loading.showLoading(context, "发布中");
		String title = et_title.getText().toString();
		String content = et_content.getText().toString();
		// The tag is assumed to be a valid index here, which isVerify has already checked by
		// rejecting -1.
		int type = Integer.parseInt(tv_type.getTag().toString());
		PostType item = list.get(type);
		UiUtils.log(tag, new StringBuilder("title:").append(title)
				.append("\ncontent:").append(content).append("\n选择：")
				.append(item.Name).append("\n图片：")
				.append(imageIds != null ? imageIds.length : 0).append("张")
				.toString());
		ReleaseArticlesConnection c = new ReleaseArticlesConnection(context);
		// The type is sent as the PostType's Id, not its position in the menu, and the server
		// reply goes to submitCallback.
		c.releaseArticle(id, item.Id + "", title, content, imageIds,
				submitCallback);
	}
	/**
	 * Uploads the processed photo files and then publishes the article with the ids the server
	 * returns.
	 */
	final void publishImage(String[] photos){
		Loading.showLoading(context, "正在上传图片...");
		UploadImageConnectior connectior = new UploadImageConnectior(context);
		connectior.uploadImages(id, photos, new ConnectionCallback() {
			
			@Override
			public void result(Object result) {
				UploadImageResponse response = (UploadImageResponse)result;
				// A null response dismisses the loading dialog and shows a connection error instead
				// of calling publishContent.
				if (response != null) {
					// 设置图片id，显示
					int[] ids = new int[response.List.size()];
					for (int i = 0; i < ids.length; i++) {
						// The image ids keep the order of the server's List.
						ids[i] = response.List.get(i).Id;
						UiUtils.log(tag, "图片id："+ids[i]);
					}
					publishContent(ids);
				} else {
					Loading.dismissLoading();
					UiUtils.toastConnectionErrorMsg(context);
				}
			}
		});
	}

	/**
	 * Wires all handlers once, in onCreate, before initViewData fills in the data.
	 */
	private void setViewListener() {
		myHeaderLayout.setBtnBackOnClickListener(backClickListener);
		btn_submit.setOnClickListener(submitClickListener);
		gv_images.setOnItemClickListener(checkImageItemClickListener);
		tv_type.setOnClickListener(typeClickListener);
		et_content.setOnFocusChangeListener(contentChangeListener);
		iv_expression.setOnClickListener(expressionClickListener);
		et_content.setOnClickListener(contentClickListener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			// The picker returns its selection through DataBus under "photos_return", not through
			// the result Intent, so resultCode and data are not used.
			LinkedList<Photo> photos = (LinkedList<Photo>) DataBus
					.get("photos_return");
			if (photos != null && photos.size() > 0) {
				UiUtils.log("选择有：" + photos.size() + "张图片！");
				for (int i = 0; i < photos.size(); i++) {
					ImageInfo info = new ImageInfo();
					// The picked photo's data value is used as the local path, and it is later
					// read back as ThumbnailUrl on submit.
					info.ThumbnailUrl = photos.get(i).data;
					images.add(info);
				}
				imagesAdapter.setData(images);
				imagesAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		id = getIntent().getStringExtra("id");
		userStatu = (UserStatu) getIntent().getExtras().getSerializable("data");
		initView();
		setViewListener();
		initViewData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets AppConstants.LIMIT back to 8 and deletes the saved photo files when the screen is
		// destroyed.
		AppConstants.LIMIT = 8;
		UiUtils.deleteSavePhotoFile();
	}

}
