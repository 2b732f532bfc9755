package com.valrerel.app.center;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.os.Looper;

import com.raldatix.xr.stub.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** What the user-center tests share: the stub server, waiting for the app, a picture, a page. */
final class CenterTests {

	static {
		// The static block starts the server once, when the class first loads. IOException is
		// wrapped because a static initializer cannot throw checked exceptions.
		try {
			StubServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private CenterTests() {
	}

	/**
	 * Empty on purpose: calling it forces this class to load, which runs the static block.
	 */
	static void init() {
	}

	/** Runs the main looper until the condition holds (background calls answer meanwhile). */
	static void await(Callable<Boolean> condition) {
		// The looper is idled before each check so posted results land. Gives up after 15 s; an
		// exception from the condition becomes an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Reached only when the time ran out.
		fail("condition not met in time");
	}

	/** The latest toast, once the main looper has shown what was posted. */
	static String toast() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Writes a small picture where a picker or the camera would. */
	static File picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Any valid PNG will do. This one is 40×40 in one colour.
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The page at url, following redirects. */
	static String fetch(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream; the loop also stops on a 0-byte read.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** The href of the page's link that starts with prefix. */
	static String link(String page, String prefix) {
		int at = page.indexOf("href='" + prefix);
		if (at < 0) {
			fail("no link " + prefix + " in " + page);
		}
		// 6 is the length of "href='", so at lands on the link itself, which runs to the next
		// single quote.
		at += 6;
		return page.substring(at, page.indexOf('\'', at));
	}
}
