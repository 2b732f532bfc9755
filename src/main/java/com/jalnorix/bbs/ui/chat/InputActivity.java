/*
 * Lets the user compose a post from text, face icons and photos, then hands the text and image
 * paths back to the calling activity through setResult. onCreate builds the views, the paged face
 * grid and the listeners, then uses the intent extra "type" to open the keyboard (0), the photo
 * panel (1) or the face panel (2). A face tap inserts a bracketed name drawn as an image, or sends
 * a delete key. Photos come from the camera, written to a cache file whose path survives
 * recreation, or from AlbumListActivity through DataBus. Touching the background or pressing back
 * first closes any open panel, and finishes only when none is open.
 */
package com.jalnorix.bbs.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.AlbumListActivity;
import com.jalnorix.bbs.ui.AlbumListActivity.Photo;
import com.jalnorix.bbs.ui.adapter.FaceGridViewAdapter;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.FlipViewPager;
import com.jalnorix.lib.util.ConstraintsTextVatcher;
import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.ImageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InputActivity extends Activity implements OnClickListener{
	Context context;

	public EditText et_input;
	RelativeLayout layoutView;
	LinearLayout layoutTip;

	// 表情
	FlipViewPager mViewPager;
	private List<View> listViews;
	
	private ImageView img_photo;
	private ImageView img_biao;
	public Button btnSend;
	
	private LinearLayout layoutImages;
	private RelativeLayout layout_main;
	
	/**
	 * Rebuilt on every doPost call and returned as the result intent.
	 */
	private Intent data;
	private int type;
	/**
	 * Entry i is the path of child i in layoutImages, and i is also the tag on that child's delete
	 * icon; adding and deleting keep the three aligned.
	 */
	private ArrayList<String> listPath=new ArrayList<String>();

	// 拍照Button
	public Button btnTakePhoto;
	// 相册Button
	public Button btnToPhoto;

	// 表情页数
	int viewPagerCount;
	/** 表情 Tip */
	private ImageView[] tips;
	/** 表情 当前页 */
	int currentIndex = 0;
	/** 表情 显示张数图片 */
	List<Integer> listImages;// R.drawable 下表情图片的资源id
	
	/**
	 * Camera output file; its path is saved in onSaveInstanceState so onActivityResult can still
	 * find it if the activity is recreated while the camera runs.
	 */
	File tempFile;
	private final int TAKE_PHOTO=101;
	private final int PHOTOS=100;
	
	/** 每页表情个数 */
	int count = 27;
	/** 表情 显示名字 */
	String[] ExpressionNames;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Restores the pending camera file path written by onSaveInstanceState.
		if(savedInstanceState!=null && savedInstanceState.getString("tempFile")!=null){
			tempFile=new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.activity_input);
		context = InputActivity.this;
		inflater=LayoutInflater.from(context);
		ExpressionNames = context.getResources().getStringArray(R.array.expression_names);
		// Order matters: init looks up the views that setViewPager and initListener use.
		init();
		setViewPager();
		initListener();
		
		// Any value other than 0, 1 or 2 leaves the panels as the layout declares them.
		type=getIntent().getIntExtra("type", 0);
		if(type==0){
			et_input.setFocusableInTouchMode(true);
			et_input.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}else if(type==1){
			layoutView.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			layoutTip.setVisibility(View.GONE);
		}else if(type==2){
			mViewPager.setVisibility(View.VISIBLE);
			layoutTip.setVisibility(View.VISIBLE);
			layoutView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(tempFile!=null){
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}
	
	private void init() {
		et_input = (EditText) findViewById(R.id.et_input_content);
		//文字字数限制
		et_input.addTextChangedListener(new ConstraintsTextVatcher(context, 
				140, et_input));
		img_photo = (ImageView) findViewById(R.id.img_photo);
		img_biao = (ImageView) findViewById(R.id.img_biao);
		btnToPhoto=(Button)findViewById(R.id.btn_PhotoAlbum);
		btnTakePhoto=(Button)findViewById(R.id.btn_takePhoto);
		btnSend = (Button) findViewById(R.id.btn_post);
		btnSend.setOnClickListener(this);
		et_input.setOnClickListener(this);
		
		layoutImages=(LinearLayout)findViewById(R.id.layout_images);
		layoutView= (RelativeLayout) findViewById(R.id.layout_photos);
		mViewPager = (FlipViewPager) findViewById(R.id.image_viewPager);
		layoutTip = (LinearLayout) findViewById(R.id.layoutView);
		
		layout_main=(RelativeLayout) findViewById(R.id.layout_main);
	}

	
	private void initListener() {
		img_biao.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		btnToPhoto.setOnClickListener(this);
		
		btnTakePhoto.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		
		et_input.setOnClickListener(this);
		layout_main.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getLayoutVisible hides any open panel as a side effect and returns true only
				// when none was open, so the first touch closes a panel and a second touch
				// finishes.
				if(getLayoutVisible()){//没有展开的面板时关闭
					finish();
				}else{
					hiddenViews();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

	/**
	 * 表情选择
	 */
	private void initViewPager() {
		listViews = new ArrayList<View>();
		listImages = getImages();
		
		// Pages are rounded up. With 81 images and 27 per page there are 3 pages; with 80 there
		// are 2 full pages plus 1 more, giving 3.
		viewPagerCount = listImages.size() / count;
		//最后一页不满时，要增加一页
		if (listImages.size() % count != 0) {
			viewPagerCount += 1;
		}
		for (int i = 0; i < viewPagerCount; i++) {
			//载入表情ViewPager布局
			View itemView = inflater.inflate(R.layout.input_details_gridview, null);
			GridView gv = (GridView) itemView.findViewById(R.id.gridview);
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) gv.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			gv.setLayoutParams(layoutParams);
			gv.setNumColumns(7);
			gv.setVerticalSpacing(12);
			gv.setHorizontalSpacing(0);
			listViews.add(itemView);
			// Only the last page takes the remainder, so its sublist may be shorter than count.
			if (i == viewPagerCount - 1) {
				gv.setAdapter(new FaceGridViewAdapter(listImages.subList(count * i, listImages.size()), context));
			} else {
				gv.setAdapter(new FaceGridViewAdapter(listImages.subList(count * i, count * (i + 1)), context));
			}
			gv.setOnItemClickListener(listener);
		}
		addTips();
	}
	
	/**
	 * 表情 tip 数量显示
	 */
	private void addTips() {
		// Dots are built only while layoutTip is empty, so a repeated call adds no duplicates.
		if(layoutTip.getChildCount()==0){
			tips = new ImageView[viewPagerCount];
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(10, 10);
				params.setMargins(5, 5, 5, 5);
				imageView.setLayoutParams(params);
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

	/** 表情点击监听 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The page number times the page size plus the cell gives the position in listImages;
			// page 1, cell 5 gives 27 + 5 = 32.
			int index = currentIndex * count + position;
			// 点击位置等于GridItem条数或是最后一页时上一步为删除
			if ((position != 0 && index % count == 0) || (currentIndex == (viewPagerCount - 1) && index == listImages.size())) {
				et_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			} else {

				// 获取当前选中项背景图对象
				int resId = (int) listImages.get(index);
				// The full bitmap is decoded from resources on every tap.
				final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				ImageSpan imageSpan = new ImageSpan(context, bitmap);
				// ExpressionNames is read at the same index as listImages, so entry i names image
				// i; the span covers the name plus its two brackets.
				SpannableString spannableString = new SpannableString("[" + ExpressionNames[index] + "]");
				spannableString.setSpan(imageSpan, 0, ExpressionNames[index].length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				insertIntoEditText(spannableString);
			}
		}
	};

	final void insertIntoEditText(SpannableString str) {
		int start = et_input.getSelectionStart();
		// The cursor position plus the inserted length must stay within 140, the same limit given
		// to the text watcher.
		if((str.length()+start)<=140){	
			Editable edit = et_input.getText();
			edit.insert(start, str);
			// The edited text is set back and the cursor is moved to just after the inserted span.
			et_input.setText(edit);
			et_input.setSelection(start+str.length());
		}else{
			Toast.makeText(context, "打这么多字，休息下喝口水吧--！", 1000).show();
		}
	}

	/**
	 * 获取表情
	 * 
	 * @return 表情图片的资源id列表
	 */
	private List<Integer> getImages() {
		List<Integer> list = new ArrayList<Integer>();
		// Looks up drawables f_001 to f_081 by reflection, zero-padding to three digits: i = 5
		// gives "f_005", i = 42 gives "f_042". A missing or unreadable field is logged and
		// skipped, so the list can hold fewer than 81 entries.
		for (int i = 1; i <= 81; i++) {
			Field field;
			try {
				if (i < 10) {
					field = R.drawable.class.getDeclaredField("f_00" + i);
				} else {
					field = R.drawable.class.getDeclaredField("f_0" + i);
				}
				int r_id = Integer.parseInt(field.get(null).toString());
				list.add(r_id);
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
	
	@SuppressWarnings("deprecation")
	private void setViewPager() {
		// ViewPage 监听
		initViewPager();
		// Keeps up to three pages on each side attached.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setImageBackground(arg0);
				// The face click listener reads currentIndex to turn a grid cell into a list
				// index.
				currentIndex = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}

	/**
	 *  表情 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	final void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_point_pressed);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_point_normal);
			}
		}
	}
	
	private String getPath(){
		String path=null;
		// Prefers the external cache directory and falls back to the internal one when it is
		// missing or its path is empty.
		if(context.getExternalCacheDir()!=null){
			path=context.getExternalCacheDir().getAbsolutePath();
		}
		if(TextUtils.isEmpty(path)){
			path=context.getCacheDir().getAbsolutePath();
		}
		return path;
	}
	
	private void takePhoto(){
		tempFile=null;
		// A timestamped name keeps each capture distinct. EXTRA_OUTPUT tells the camera to write
		// into this file, which onActivityResult then reads.
		tempFile=new File(getPath(), "portrait_"+System.currentTimeMillis());
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, TAKE_PHOTO);
	}
	
	private void toPhoto(){
		Intent intent=new Intent(InputActivity.this,AlbumListActivity.class);
		// The selection comes back through DataBus under "photos_return", not through the result
		// intent.
		startActivityForResult(intent, PHOTOS);
	}
	
	//添加图片UI显示
	public void addImage(Bitmap bitmap){
		// The local count shadows the field. It is the index the new view will take, and it is
		// stored as the delete icon's tag.
		int count=layoutImages.getChildCount();
		View view=inflater.inflate(R.layout.input_photos, null);
		ImageView img=(ImageView)view.findViewById(R.id.imgPhoto);
		ImageView imgDelete=(ImageView)view.findViewById(R.id.img_delete);
		imgDelete.setTag(count);
		imgDelete.setOnClickListener(this);
		img.setImageBitmap(bitmap);
		layoutImages.addView(view);
	}
	
	public void addImageView(String path){
		// The path is appended after its 100 by 100 thumbnail view, so both stay at the same
		// index.
		addImage(ImageUtil.getImageThumbnail(path, 100, 100));
		listPath.add(path);
	}
	
	//关闭时不使用动画
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no panel open, back is handled normally; otherwise the open panels have just
			// been hidden, and returning false without calling super keeps the activity open.
			if (getLayoutVisible()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
					}
				}, 100);
				return super.onKeyDown(keyCode, event);
			}
			// 有面板展开时只收起面板
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	//操作值显示
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_post){
			doPost();
		}else if(v.getId() == R.id.et_input_content){
			layoutView.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			layoutTip.setVisibility(View.GONE);
		}else if(v.getId() == R.id.img_photo){ 
			UiUtils.hideSoftInput(context, et_input);
			// The photo panel becomes visible 50 ms after the keyboard is asked to hide, while the
			// face panel and dots are hidden at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					layoutView.setVisibility(View.VISIBLE);
				}
			}, 50);
			mViewPager.setVisibility(View.GONE);
			layoutTip.setVisibility(View.GONE);
		}else if(v.getId() == R.id.img_biao){
			UiUtils.hideSoftInput(context, et_input);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mViewPager.setVisibility(View.VISIBLE);
					layoutTip.setVisibility(View.VISIBLE);
				}
			}, 50);
			layoutView.setVisibility(View.GONE);
			
		}else if(v.getId() == R.id.btn_takePhoto){
			takePhoto();
		}else if(v.getId()==R.id.btn_PhotoAlbum){
			toPhoto();
		}else if(v.getId()==R.id.img_delete){
			// Removes the thumbnail and its path at the tag's index, then lowers the tags of later
			// children by one; deleting 1 of 3 makes the old third child's tag 1.
			int index=(Integer)v.getTag();
			layoutImages.removeViewAt(index);
			listPath.remove(index);
			for(int i=index;i<layoutImages.getChildCount();i++){
				View view=layoutImages.getChildAt(i);
				ImageView img=(ImageView)view.findViewById(R.id.img_delete);
				int j=(Integer)img.getTag();
				img.setTag(j-1);
			}
			// Shows the camera and album buttons again once fewer than five images remain.
			if(listPath.size()<5){
				btnTakePhoto.setVisibility(View.VISIBLE);
				btnToPhoto.setVisibility(View.VISIBLE);
			}
			return;
		}
	}

	//检测表情框
	public boolean getLayoutVisible() {
		boolean flag = true;
		if (layoutView.getVisibility() == View.VISIBLE) {
			layoutView.setVisibility(View.GONE);
			flag = false;
		}
		if (mViewPager.getVisibility() == View.VISIBLE) {
			mViewPager.setVisibility(View.GONE);
			flag = false;
			layoutTip.setVisibility(View.GONE);
		}
		return flag;
	}
	
	//隐藏布局
	public void hiddenViews(){
		if(layoutView!=null){
			layoutView.setVisibility(View.GONE);
		}
		if(layoutTip!=null){
			layoutTip.setVisibility(View.GONE);
		}
		if(mViewPager!=null){
			mViewPager.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==PHOTOS){
				// Each Photo's data field is used as a file path.
				LinkedList<Photo> listPhoto=(LinkedList<Photo>) DataBus.get("photos_return");
				for(Photo p:listPhoto){
					addImageView(p.data);
				}
			}else if(requestCode==TAKE_PHOTO){
				UiUtils.log("tempFile --- "+tempFile.getAbsolutePath());
				addImageView(tempFile.getAbsolutePath());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 点击发布
	 */
	private void doPost() {
		data = new Intent();
		// 判断用户登录状态
		if (!AppConstants.isLogined) {
			Toast.makeText(InputActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			UiUtils.gotoLoginActivity(InputActivity.this);
			return;
		}
		String content = et_input.getText().toString();
		UiUtils.log("发表内容--------"+content);
		// Empty text is accepted only when at least one image is attached.
		if (content.equals("") || content.length() <= 0) {
			if(listPath.size()==0){
				Toast.makeText(getApplicationContext(), "亲，您还什么评论都没写！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		layoutView.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		layoutTip.setVisibility(View.GONE);
		// The caller receives the text under "content" and the paths under "images".
		data.putExtra("content", content);
		data.putStringArrayListExtra("images", listPath);
		setResult(Activity.RESULT_OK, data);
		et_input.setText("");
		finish();
	}
}
