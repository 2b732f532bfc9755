/*
 * Shows one thumbnail per image in an upload list. An ImageInfo whose Id is not 0 is loaded
 * through ImageLoaderUtil.setImage, and its cover and progress bar are hidden. An Id of 0 is
 * loaded through setFileImage with the cover and spinner shown, marking it as still uploading.
 * setData swaps a null list for an empty one.
 */
package com.jalnorix.bbs.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.lib.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadImagesAdapter extends BaseAdapter {
	private List<ImageInfo> list;
	private LayoutInflater inflater;
	public UploadImagesAdapter(Context con, List<ImageInfo> list) {
		setData(list);
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so both branches below start
		// from layout defaults.
		View view = inflater.inflate(R.layout.item_upload_img, null);
		ImageView iv_img = (ImageView) view.findViewById(R.id.iv_upload_img);
		ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_upload_cover);
		ProgressBar pb_ing = (ProgressBar) view.findViewById(R.id.pb_upload_ing);
		ImageInfo info = list.get(position);
		
		// Both branches set visibility on the cover and the spinner, so neither depends on the
		// layout's starting state.
		if (info.Id!=0) {
			ImageLoaderUtil.setImage(iv_img, info.ThumbnailUrl);
			iv_cover.setVisibility(View.GONE);
			pb_ing.setVisibility(View.GONE);
		}
		else {
			ImageLoaderUtil.setFileImage(iv_img, info.ThumbnailUrl);
			iv_cover.setVisibility(View.VISIBLE);
			pb_ing.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	public void setData(List<ImageInfo> infos) {
		// Stores the caller's list itself, so later changes to it show up after a refresh; null
		// becomes an empty list, which keeps getCount at zero.
		this.list = infos==null ? new ArrayList<ImageInfo>() : infos;
	}
	
}
