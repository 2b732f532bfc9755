package com.valrerel.app.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.FileUtils2;
import com.valrerel.app.d.ImageCache;
import com.valrerel.app.d.MimeTypeUtils;
import com.valrerel.app.d.StringUtils2;

import java.io.File;
import java.io.IOException;

/**
 * Builds a thumbnail of the chosen image, writes a compressed copy under cacheDir and uploads it
 * to pendingUrl; each branch posts exactly one message to the handler.
 */
class CenterWebUploadThread extends Thread{
	
	final CenterWebCenterActivity activity;
	private final Intent intent;
	private final Handler handler;
	private final int mode;

	CenterWebUploadThread(CenterWebCenterActivity activity, int mode, Intent intent, Handler handler){
		this.activity = activity;
		this.mode = mode;
		this.intent = intent;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Bitmap thumb = null;
		
        // Mode 0 resolves a freshly picked image from the intent; mode 1 reuses activity.imagePath
        // from an earlier pick.
        if(mode == 0){
        	if(null == intent) {
        		handler.sendEmptyMessage(-1);
        		return;
        	}
            Uri selectedImage = intent.getData();
            // Falls back to the context-aware lookup when the plain URI lookup yields an empty
            // path.
            String path = ImageCache.getPathFromUri(selectedImage);
    		if(StringUtils2.isEmpty(path)){
                activity.imagePath = ImageCache.getPathFromUri(activity, selectedImage);
            }else{
                activity.imagePath = path;
            }
            String mime = MimeTypeUtils.getCategory(FileUtils2.getExtension(activity.imagePath));
            // Non-images report 0, so the handler dismisses the dialog without a failure toast.
            if(!"photo".equals(mime)){
                activity.showToast("请选择图片文件！");
                handler.sendEmptyMessage(0);
                return;
            }
            // The MediaStore micro thumbnail is tried first; a 100x100 sampled decode is the
            // fallback.
            if(Build.VERSION.SDK_INT > 7) {
                String name = FileUtils2.getFileName(activity.imagePath);
                thumb = ImageCache.loadThumbnail(activity, name, MediaStore.Images.Thumbnails.MICRO_KIND);
            }
            if(thumb == null && !StringUtils2.isEmpty(activity.imagePath)) {
                thumb = ImageCache.decodeSampled(activity.imagePath, 100, 100);
            }
        }else if(mode == 1){
            // thumb is still null at this point, so mode 1 decodes whenever a path is set.
            if(null == thumb && !StringUtils2.isEmpty(activity.imagePath)) {
                thumb = ImageCache.decodeSampled(activity.imagePath, 100, 100);
            }
        }
        // The bitmap only gates the upload; the file sent is the compressed copy on disk.
        if(thumb != null){
            String thumbDir = CenterWebCenterActivity.cacheDir;
            File dir = new File(thumbDir);
            if(!dir.exists()){
                dir.mkdirs();
            }
            String name = FileUtils2.getFileName(activity.imagePath);
            String path = thumbDir+name;
            // A name already prefixed thumb_ inside cacheDir is reused as is; otherwise photo.jpg
            // maps to cacheDir + thumb_photo.jpg, reused if present, else created.
            if(name.startsWith("thumb_") && (new File(path)).exists()){
                activity.cameraPath = path;
                activity.tempFile = new File(activity.cameraPath);
            }else{
                String thumbName = "thumb_" + name;
                activity.cameraPath = (thumbDir+thumbName);
                if((new File(activity.cameraPath)).exists()) {
                    activity.tempFile = new File(activity.cameraPath);
                }else{
                    try {
                        ImageCache.compressImage(activity, activity.imagePath, activity.cameraPath, 800, 80);
                        activity.tempFile = new File(activity.cameraPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(activity.tempFile!= null) {
            	Message msg = new Message();
            	try {
                	String Id = MainApp.getInstance().sessionManager.uploadFiles(activity.pendingUrl, new File[]{activity.tempFile});
            		// Success needs a non-empty reply containing the text Id; that raw reply
            		// becomes msg.obj.
            		if(!StringUtils2.isEmpty(Id)&&Id.contains("Id")){
                    	msg.obj = Id;
                    	msg.what = 1;
                	}else{
                		msg.what = -1;
                	}
            	} catch(Exception e) {
            		msg.what = -1;
            		e.printStackTrace();
            	}
            	handler.sendMessage(msg);
            }else{
            	handler.sendEmptyMessage(-1);
            }
        }else{
            handler.sendEmptyMessage(-1);
        }
	}
	
}
