/*
 * Opens ImageActivity on a PNG served by the stub server, waits until the loading view hides, then
 * checks the loaded bitmap, the WebView zoom settings, saving to the picture folder on external
 * storage, and closing.
 */
package com.valrerel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.valrerel.app.d.AppConfig2;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Stub.server();
	}

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	@Test
	public void imageLoadsZoomableAndIsSavedToThePictureFolder() throws Exception {
		String url = System.getProperty("xr.server") + "/www.gamesite.example/img/shot.png";
		final ImageActivity a = Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("url", url)).setup().get();
		Stub.until(() -> a.loadView.getVisibility() == View.GONE);
		assertNotNull(a.image);
		// The served test image is 16 pixels wide, so this width shows the bitmap was decoded from
		// it.
		assertEquals(16, a.image.getWidth());
		assertTrue(a.webView.getSettings().supportZoom());
		assertTrue(a.webView.getSettings().getBuiltInZoomControls());

		a.findViewById(R.id.img_web_save).performClick();
		Stub.idle(10);
		// The saved file keeps the last path segment of the URL as its name, under
		// AppConfig2.pictureDir.
		assertTrue(new File(new File(Environment.getExternalStorageDirectory(), AppConfig2.pictureDir), "shot.png").isFile());
		// A toast beginning with the save-success text reports the result.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存成功"));

		// The close button finishes the activity.
		a.findViewById(R.id.img_web_close).performClick();
		assertTrue(a.isFinishing());
	}
}
