/*
 * Lets the user pick up to a limit of photos from an album taken from DataBus, shown as a grid of
 * square cells with checkboxes above a horizontal strip of the chosen thumbnails. The adapter
 * keeps its own list of checked photos, enforces the limit, and reports each change through
 * OnPhotoCheckedChangedListener, which adds or removes a strip thumbnail and updates the count
 * badge. Grid cells load thumbnails off the main thread with ThumbnailTask, using the ImageView
 * tag to tell whether a recycled cell still shows the same photo. Tapping a strip thumbnail
 * scrolls the grid to that photo, and the complete action hands the selection back through
 * DataBus.
 */
package com.jalnorix.bbs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.AlbumListActivity.Album;
import com.jalnorix.bbs.ui.AlbumListActivity.Photo;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.widget.HitChildLinearLayout;
import com.jalnorix.bbs.widget.HitChildLinearLayout.OnChildClickListener;
import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.ViewUtils;
import com.jalnorix.lib.widget.BadgeView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements OnChildClickListener {

	public static final String TAG = GalleryActivity.class.getSimpleName();
	
	private GridView gridView;
	/**
	 * Selected photo to its strip view; being a LinkedHashMap, its keys stay in the order the
	 * photos were checked.
	 */
	LinkedHashMap<Photo, View> thumbailViews;
	HorizontalScrollView scrollView;
	HitChildLinearLayout wrapper;
	BadgeView badgeView;
	int dimen;
	BitmapFactory.Options options;
	int columnWidth;
	/**
	 * True between onStart and onStop; thumbnail tasks skip their lookup and display while this is
	 * false.
	 */
	boolean isVisible;
	/**
	 * Most photos that can be checked at once; taken from the "limit" extra, else
	 * AppConstants.LIMIT.
	 */
	int limit;
	/**
	 * The album's photo list, used to turn a strip thumbnail back into a grid position.
	 */
	List<Photo> photos;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        thumbailViews = new LinkedHashMap<Photo, View>();
        Log.d(TAG, "ColumnWidth:"+columnWidth);
        // AppConstants.LIMIT applies when the starting intent carries no "limit" extra.
        limit = getIntent().getIntExtra("limit", AppConstants.LIMIT);
        options = new BitmapFactory.Options();
        dimen = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_small);
        options.outHeight = dimen;
        options.outWidth = dimen;
        gridView = (GridView) findViewById(R.id.list);
        // Three columns share the screen minus a 4dp allowance for the gaps; for example a 1080 px
        // screen with dip2pixel giving 12 yields (1080 - 12) / 3 = 356 px per column.
        columnWidth = (getScreenWidth() - ViewUtils.dip2pixel(this, 4))/3; //-2dp的分隔,左右没有间隔
        gridView.setColumnWidth(columnWidth);
        // The album must already be in DataBus under "album"; its photos back both the grid and
        // the index lookup in onChildClick.
        Album album = (Album) DataBus.get("album");
        photos = album.photos;
        gridView.setAdapter(new GalleryAdapter(this, createPhotoCheckedChangedListener(), album.photos));
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        wrapper = (HitChildLinearLayout) findViewById(R.id.wrapper);
        wrapper.setOnChildClickListener(this);
        badgeView = (BadgeView) findViewById(R.id.badge);
        badgeView.hide();
    }
    
    private OnPhotoCheckedChangedListener createPhotoCheckedChangedListener() {
    	return new OnPhotoCheckedChangedListener() {
			@Override
			public void onPhotoCheckedChanged(Photo photo, boolean isChecked) {
				if(isChecked) {
					View view = createThumbailView(photo);
					thumbailViews.put(photo, view);
					// Index 1 puts the newest thumbnail just after the strip's first child, and
					// scrolling to the start brings it into view.
					wrapper.addView(view, 1);
					scrollView.scrollTo(0, 0);
				} else {
					View view = thumbailViews.get(photo);
					wrapper.removeView(view);
					thumbailViews.remove(photo);
				}
				
				// The badge shows how many photos are selected and is hidden when none are.
				if(thumbailViews.size() > 0) {
					badgeView.setText(thumbailViews.size()+"");
					badgeView.show();
				} else {
					badgeView.hide();
				}
			}
		};
    }
    
    final View createThumbailView(Photo photo) {
    	// Inflated against the strip for its layout params but not attached; the listener adds it.
    	// The layout's root must be an ImageView for the cast below.
    	View v = getLayoutInflater().inflate(R.layout.view_photo_select_item, wrapper, false);
    	ImageView image = (ImageView) v;
		Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), photo.id, MediaStore.Images.Thumbnails.MINI_KIND, options);
		image.setImageBitmap(bitmap);
		return v;
    }

	@Override
	protected void onStart() {
		super.onStart();
		isVisible = true;
	}
	
	@Override
	protected void onStop() {
		isVisible = false;
		super.onStop();
	}
	
	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onChildClick(View child) {
		int index = -1;
		// Finds the photo whose strip view was tapped; children not in the map, such as the
		// strip's first child, leave index at -1 and nothing happens.
		if(thumbailViews.containsValue(child)) {
			for(Photo photo : thumbailViews.keySet()) {
				if(thumbailViews.get(photo) == child) {
					index = photos.indexOf(photo);
				}
			}
		}
		if(index != -1) {
			gridView.setSelection(index);
		}
	}
	
	public void onCompleteClick(View v) {
		// Copies the map keys, so the returned list is in selection order.
		DataBus.put("photos_return", new LinkedList<Photo>(thumbailViews.keySet()));
		setResult(RESULT_OK);
		finish();
	}

	public interface OnPhotoCheckedChangedListener {
		void onPhotoCheckedChanged(Photo photo, boolean isChecked);
	}

	/**
	 * Binds album photos to grid cells; checkedPhotos is shared by every cell and mirrors the keys
	 * of thumbailViews.
	 */
	class GalleryAdapter extends ArrayAdapter<Photo>{
		
		LayoutInflater inflater;
		LinkedList<Photo> checkedPhotos;
		OnPhotoCheckedChangedListener changedListener;

		public GalleryAdapter(Context context, OnPhotoCheckedChangedListener changedListener, List<Photo> photos) {
			super(context, 0, photos);
			inflater = LayoutInflater.from(context);
			checkedPhotos = new LinkedList<Photo>();
			this.changedListener = changedListener;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_gallery, parent, false);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				ViewGroup.LayoutParams params = image.getLayoutParams();
				// Only freshly inflated cells are resized to a columnWidth square; recycled cells
				// keep that size.
				params.width = columnWidth;
				params.height = columnWidth;
				image.setLayoutParams(params);
			}
			final Photo item = getItem(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			image.setTag(item);
			// Clears the previous photo so a recycled cell shows nothing until its own thumbnail
			// arrives.
			image.setImageDrawable(null);
			// From Honeycomb on, the thread pool lets several cells load at once instead of one
			// after another.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new ThumbnailTask()
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
						, new ImageLoadingInfo(image, item));
			}
			else{
				new ThumbnailTask()
				.execute(new ImageLoadingInfo(image, item));
			}
			
			final CheckBox box = (CheckBox) convertView.findViewById(R.id.checkbox);
			// Recycled cells get their check state reset from checkedPhotos rather than keeping
			// the old photo's state.
			box.setChecked(checkedPhotos.contains(item));
			
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
						if(!checkedPhotos.contains(item)) {
							// The click has already ticked the box, so at the limit it is unticked
							// again and a toast names the limit; with a limit of 9 and 9 checked,
							// a tenth tap is refused.
							if(checkedPhotos.size() < limit) {
								checkedPhotos.addLast(item);
								changedListener.onPhotoCheckedChanged(item, true);
							} else {
								box.setChecked(false);
								Toast.makeText(getContext(), "你最多只能选择"+limit+"张照片", Toast.LENGTH_LONG).show();
							}
						} else {
							checkedPhotos.remove(item);
							changedListener.onPhotoCheckedChanged(item, false);
						}
				}
			});
			return convertView;
		}
	}

	class ImageLoadingInfo {
		ImageView imageView;
		Photo photo;
		Bitmap bitmap;

		ImageLoadingInfo(ImageView imageView, Photo photo) {
			this.imageView = imageView;
			this.photo = photo;
		}
	}

	class ThumbnailTask extends AsyncTask<ImageLoadingInfo, Void, ImageLoadingInfo>{

		@Override
		protected ImageLoadingInfo doInBackground(ImageLoadingInfo... params) {
			ImageLoadingInfo info = params[0];
			// skip views that were recycled for another photo meanwhile
			Object tag = info.imageView.getTag();
			// If the cell was rebound or the activity stopped, the lookup is skipped and bitmap
			// stays null, so onPostExecute does nothing.
			if(info.photo == tag && isVisible)
			info.bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), info.photo.id, MediaStore.Images.Thumbnails.MINI_KIND, options);
			return info;
		}

		@Override
		protected void onPostExecute(ImageLoadingInfo info) {
			if(info.bitmap != null) {
				// Rechecks because the cell may have been rebound while the thumbnail loaded.
				if(isVisible && info.imageView.getTag() == info.photo) {
					info.imageView.setImageBitmap(info.bitmap);
					// Clearing the tag means any other pending task for this cell finds no match
					// and leaves the shown image alone.
					info.imageView.setTag(null);
				}
			}
		}
	}
}
