/*
 * Screen for editing a share before it is published. onCreate reads the text and image path from
 * the launching intent, fills the text box with the text, wires the back and publish buttons, and
 * starts a background task for the image.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 分享编辑
 *
 */
public class ShareEditerActivity extends BaseActivity2 {
	private ImageView backButton;
	private Button publishButton;
	EditText contentEditText;
	ImageView imageView;
	private String shareContent;
	String shareImage;

	/**
	 * Decodes the image file at a filesystem path; a missing file or an out-of-memory decode
	 * returns null instead of throwing.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bm = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(url));
			bm = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				// When the file was not found fis is still null, and the exception from this call
				// is swallowed below.
				fis.close();
			} catch (Exception e) {
			}
		}
		return bm;
	}

	@Override
	public void onBackPressed() {
		// Back sends RESULT_CANCELED along with the launching intent before closing.
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_editer);

		// Extras share_content and share_image; a missing extra gives null, and null text leaves
		// the box empty.
		shareContent = getIntent().getStringExtra("share_content");
		shareImage = getIntent().getStringExtra("share_image");

		backButton = (ImageView) findViewById(R.id.share_editer_back);

		publishButton = (Button) findViewById(R.id.share_editer_pub);

		contentEditText = (EditText) findViewById(R.id.share_editer_content);

		imageView = (ImageView) findViewById(R.id.share_editer_image);

		backButton.setOnClickListener(new ShareEditerBackListener(this));

		publishButton.setOnClickListener(new ShareConfirmListener(this));

		contentEditText.setText(shareContent);

		new ShareImageLoadTask(this).execute();
	}

}
