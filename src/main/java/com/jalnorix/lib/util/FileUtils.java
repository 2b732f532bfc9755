package com.jalnorix.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files, JSON parsing and the named response caches kept in the app's files directory.
 */
public class FileUtils {

	/** Parses UTF-8 JSON into clazz; null for no data, bad JSON or a mismatch. */
	public static <T> T ReadFromJsonData(byte[] data, Class<T> clazz) {
		if (data == null || clazz == null) {
			return null;
		}
		try {
			// Any parse error, including JSON of the wrong shape for clazz, is logged and gives
			// null.
			return GsonUtil.getGsonInstance().fromJson(new String(data, "UTF-8"), clazz);
		} catch (Exception e) {
			UiUtils.log("FileUtils", "Json解析出错: " + e);
			return null;
		}
	}

	/** Parses the JSON file at path; null when it is missing or unreadable. */
	public static <T> T ReadFromJsonFile(String path, Class<T> clazz) {
		if (!isFileExist(path)) {
			return null;
		}
		try {
			// A file that exists but can't be read gives null instead of throwing.
			return ReadFromJsonData(ReadFileBytes(path), clazz);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void SaveJson(byte[] data, String path) {
		SaveToFile(data, path);
	}

	/** The cached response saved under name, parsed into clazz; null when none is usable. */
	public static <T> T getCacheData(Context context, String name, Class<T> clazz) {
		if (context == null || StringUtils.isEmpty(name)) {
			return null;
		}
		return ReadFromJsonFile(new File(context.getFilesDir(), name).getAbsolutePath(), clazz);
	}

	/** Saves data as the cache called name (an empty string empties it). */
	public static void saveDataToFile(Context context, String name, String data) {
		if (context == null || StringUtils.isEmpty(name)) {
			return;
		}
		try {
			// Null data is stored as an empty file.
			SaveToFile((data == null ? "" : data).getBytes("UTF-8"),
					new File(context.getFilesDir(), name).getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void makeDirs(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			// The result is ignored. A folder that could not be made shows up when the file is
			// opened.
			dir.mkdirs();
		}
	}

	public static boolean isFileExist(String path) {
		// False for null and for directories.
		return path != null && new File(path).isFile();
	}

	public static byte[] ReadFileBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static InputStream ReadFileInputStream(String path) throws IOException {
		// The caller closes the returned stream.
		return new FileInputStream(path);
	}

	/** Writes data to path, making its folder first; failures are logged. */
	public static void SaveToFile(byte[] data, String path) {
		if (data == null || path == null) {
			return;
		}
		File file = new File(path);
		// A bare file name has no parent, so no folder is made for it.
		if (file.getParentFile() != null) {
			makeDirs(file.getParent());
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Write failures are only logged. Callers get no error.
			e.printStackTrace();
		}
	}

	/** The last path segment of url, without its query. */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String name = url;
		int q = name.indexOf('?');
		if (q != -1) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * The image at path, scaled down to fit w x h and compressed as JPEG; null when it can't be
	 * decoded.
	 */
	public static InputStream convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Reads only the size, without pixels, to choose the sample factor.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Halves while the halved image still covers w x h. For 4000x3000 into 1000x800, sample 2
		// gives 2000x1500, and 4 would give 750 < 800.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// Never scales up. In the example above, the scale is min(1000/2000, 800/1500) = 0.5,
		// giving 1000x750.
		float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(),
				(float) h / bitmap.getHeight()));
		if (scale < 1f) {
			// Each side is kept at least 1 px.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
