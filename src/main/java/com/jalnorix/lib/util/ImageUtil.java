/*
 * Bitmap helpers that scale, thumbnail or clip images to a circle or rounded rectangle. The
 * scaling and thumbnail methods create new bitmaps and may recycle their input. The two clipping
 * methods first draw an opaque rounded shape, then paint the source through it with SRC_IN,
 * leaving the input unchanged.
 */
package com.jalnorix.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

public class ImageUtil {

	/**
	 * 按指定宽度等比缩放图像
	 * 
	 * @param context
	 * @param picId
	 *            资源id
	 * @param widthInDip
	 *            目标宽度
	 * @return
	 */
	public static Bitmap createScaleImage(Context context, int picId, int widthInDip) {
		// The height keeps the aspect ratio by integer division: a 200x150 resource with
		// widthInDip 100 gives 150*100/200 = 75. The value is used directly as a pixel width.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), picId);
		int w = bitmap.getWidth();

		int newRowsPixel = bitmap.getHeight() * widthInDip / w;
		Bitmap newb = Bitmap.createScaledBitmap(bitmap, widthInDip, newRowsPixel, true);
		// The decoded original is recycled only when scaling produced a distinct bitmap, because
		// createScaledBitmap can return its input when the size is unchanged.
		if (newb != bitmap)
			bitmap.recycle();
		return newb;
	}

	/**
	 * 获取Bitmap对象的缩略图
	 * 
	 * @param image
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getImageThumbnail(Bitmap image, int width, int height) {
		int w = image.getHeight();
		int widthScale = image.getWidth() / width;
		int heightScale = w / height;
		// OPTIONS_RECYCLE_INPUT recycles the passed bitmap unless it is returned, so callers must
		// not use image afterwards.
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(image, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 从文件路径读取图片，生成符合指定宽高的Bitmap并进行压缩
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getImageThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		bitmap = BitmapFactory.decodeFile(url, options);
		options.inJustDecodeBounds = false; // 设为 false
		// 计算缩放比
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		// The smaller ratio is kept so the decoded image stays at least as large as the target on
		// both sides. Example: 4000x3000 with 400x400 gives ratios 10 and 7, so the sample size is
		// 7 and the decode is about 571x428. A source smaller than the target gives 0, raised to
		// 1.
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
		bitmap = BitmapFactory.decodeFile(url, options);
		// 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	public static Bitmap roundImage(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom;

		// Portrait or square input keeps the top width x width square. Landscape input keeps a
		// centered square: for 300x200, left = 50 and the source rect is (50,0,250,200). The
		// result is a 200x200 circle with radius 100.
		if (width <= height) {
			height = width;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			// Integer division happens before the float conversion, so an odd width of 101 gives a
			// radius of 50.
			roundPx = width / 2;
		} else {
			left = (width - height) / 2;
			top = 0;
			right = width - left;
			bottom = height;
			roundPx = height / 2;
			width = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect((int) 0, (int) 0, (int) width, (int) height);
		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// 画布背景透明
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap's pixels only where the rounded shape was drawn, so the paint
		// color matters only for its full alpha.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 圆角图像
	 * 
	 * @param bitmap
	 * @param roundPx
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPx) {

		// Same masking technique at the full source size, with a fixed corner radius; the input
		// bitmap is not recycled.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(src);
		float roundPxs = roundPx;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPxs, roundPxs, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, src, paint);
		return output;
	}
}
