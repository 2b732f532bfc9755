package com.jalnorix.lib.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to storage.
 */
public class ImageUtils {

	/** Writes bitmap to path, as PNG when the name ends in .png, else as JPEG of the quality. */
	public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
		if (bitmap == null) {
			// A missing bitmap is reported as IOException so callers handle one error type.
			throw new IOException("no image");
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The test ignores case, so "A.PNG" is saved as PNG. PNG ignores quality.
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, quality, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
