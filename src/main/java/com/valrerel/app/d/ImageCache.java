package com.valrerel.app.d;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept in the cache files (CacheFiles.pathOf(key)), and image file helpers.
 */
public class ImageCache {

	/**
	 * PNG ignores the quality value and keeps transparency.
	 */
	public static void saveBitmap(Context context, String key, Bitmap bitmap) throws IOException {
		File file = new File(CacheFiles.pathOf(key));
		// Creates the cache folder again in case it was removed after init.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed even when compress throws, so the file handle is released.
			out.close();
		}
	}

	public static Bitmap getCachedBitmap(Context context, String key) {
		File file = new File(CacheFiles.pathOf(key));
		// null when nothing was saved under the key or the file cannot be decoded.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** The path of a file:// uri, else null. */
	public static String getPathFromUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** The path of a content:// uri, from the media store. */
	public static String getPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			// Only the DATA column is asked for, so column 0 is the path.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			// Any query failure is logged and ends in null.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** The media store thumbnail of the image with that file name, or null. */
	public static Bitmap loadThumbnail(Context context, String name, int kind) {
		Cursor cursor = null;
		try {
			// Matches by display name only; when several images share a name, the first row wins.
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DISPLAY_NAME + "=?",
					new String[] { name }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0), kind, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** Decodes a file scaled down by a power of two to about width x height. */
	public static Bitmap decodeSampled(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles while both halved sides still reach the target: 4000x3000 for 1000x1000 gives
		// sample 2 (2000x1500), since 4 would give 1000x750.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** The same as decodeSampled. */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		return decodeSampled(path, width, height);
	}

	/** Writes src to dst as a JPEG whose longer side is at most maxSide. */
	public static void compressImage(Context context, String src, String dst, int maxSide, int quality) throws IOException {
		// Sampling only gets within a factor of two of maxSide, so the exact resize follows.
		Bitmap bitmap = decodeSampled(src, maxSide, maxSide);
		if (bitmap == null) {
			// Throws rather than writing anything to dst when src cannot be decoded.
			throw new IOException("cannot decode " + src);
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > maxSide) {
			// Both sides scale by maxSide/side to keep the aspect ratio: 1500x1000 with maxSide
			// 1000 becomes 1000x666.
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / side, bitmap.getHeight() * maxSide / side, true);
		}
		FileOutputStream out = new FileOutputStream(dst);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
