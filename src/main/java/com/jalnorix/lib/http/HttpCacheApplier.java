/*
 * Keeps a disk cache of HTTP responses, one file per request, named by the MD5 hex digest of the
 * URL with its params merged in. The constructor fixes that path once; GetCacheFile reads only the
 * cache, GetContent falls back to a synchronous fetch and saves the bytes, and GetContent2 returns
 * a stream tagged by where it came from. SaveImageFile writes a bitmap to the same path, so later
 * reads return it.
 */
package com.jalnorix.lib.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnorix.lib.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class HttpCacheApplier {
	private String CacheDirectory;
	private String filename;
	private String url;
	private Map<String, Object> params;
	
	public HttpCacheApplier(Context context, String url){
		this(context,url,null);
	}
	
	public HttpCacheApplier(Context context, String url, Map<String, Object> params){
		this.url = url;
		this.params = params;
		CacheDirectory = FileUtils.getSDPath() + "/" + "18touch_bbs/player" + "/";
		// An empty URL leaves filename null; the three getters return null for an empty URL before
		// using it.
		if(!url.equals("")){
			String str = url;
			if (params != null){
				// Hashing the URL with params merged in gives each parameter set its own cache
				// file.
				str = WebRequest.__MakeURL(url, params);
			}
			try {
				// Md5 hash
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(str.getBytes());
				filename = toHexString(md.digest(), "");
				// make sure cache directory exist
				FileUtils.makeDirs(CacheDirectory);
				filename = CacheDirectory + filename;
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private String toHexString(byte[] b, String str) {
		StringBuilder hexString = new StringBuilder();
		for (byte aB : b) {
		    // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes 255 and appends "ff",
		    // then the separator str.
		    hexString.append(Integer.toHexString(0xFF & aB)).append(str);
		}
		return hexString.toString();
	}
	
	public byte[] GetCacheFile(){
		byte[] content = null;
		if(url.equals("") || url == null) return content;
		if(FileUtils.isFileExist(filename)){		
			try {
				content = FileUtils.ReadFileBytes(filename); // read cache
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return content;
	}
	
	public byte[] GetContent(){
		byte[] content = null;
		if(url.equals("") || url == null) return content;
		if(FileUtils.isFileExist(filename)){					// something cached
			try {
				content = FileUtils.ReadFileBytes(filename); // read cache
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{													// online retrieve
			WebRequest wr;
			try {
				wr = new WebRequest(url);
				// Only non-null data is saved, so after a failed fetch no cache file exists and
				// the next call goes online again.
				byte[] data = wr.SyncGet(url, params);			// http request--sync
				if(data != null){
					FileUtils.SaveToFile(data, filename);		// save to disk
					content = data;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	
	/**
	 * 获取数据的流
	 * @return null on error, otherwise object[0]: 1=cached, 2=online; object[1]: the stream
	 */
	public Object[] GetContent2() {
		Object[] objs = null;
		if (url.equals("") || url == null)
			return objs;
		// The online stream is not written to disk here; the caller owns and reads it.
		if (FileUtils.isFileExist(filename)) { // something cached
			try {
				objs=new Object[]{1,FileUtils.ReadFileInputStream(filename)};
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else { // online retrieve
			try {
				WebRequest wr = new WebRequest(url);
				InputStream is = wr.SyncGet2(url, params); // http request--sync
				objs=new Object[]{2,is};
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objs;
	}
	
	public void SaveImageFile(Bitmap bitmap){
		try {
			if(bitmap!=null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
				byte[] b = baos.toByteArray();
				FileUtils.SaveToFile(b, filename);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean existCacheFile(){
		return FileUtils.isFileExist(filename);
	}
	
}
