package com.talnelin.heartstoneyp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldatix.xr.app.ServerSetting;
import com.raldatix.xr.stub.ContentServer;
import com.raldatix.xr.stub.StubServer;
import com.talnelin.heartstoneyp.bean.Clip;
import com.talnelin.heartstoneyp.widget.GestureView;
import com.talnelin.heartstoneyp.widget.VideoView;
import com.valrerel.app.R;
import com.valrerel.app.d.LinkOpener;

import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Set fresh by setUp before each test.
	 */
	PlayerActivity activity;
	VideoView videoView;

	/**
	 * Runs pending main-looper tasks, then sleeps 10 ms of real time so background requests can
	 * progress. It tries up to 2000 rounds, about 20 s, and the final assertion fails the test if
	 * the condition never holds.
	 */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static void idleFor(int seconds) {
		// Moves the main looper's clock forward, running every task due in that time. Playback
		// position follows this clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Opens the seeded article's video link and lets the player start on a 1000x700 surface. */
	public static PlayerActivity open() throws Exception {
		// Fetches the article page straight from the stub content server.
		String page = new String(new URL(ContentServer.postUrl("newbie-class")).openStream().readAllBytes(), "UTF-8");
		Matcher link = Pattern.compile("video://([^\\\\\"]+)").matcher(page);
		assertTrue(page, link.find());
		// The captured link is percent-encoded, so it is decoded before being passed on.
		LinkOpener.openVideo(RuntimeEnvironment.getApplication(), URLDecoder.decode(link.group(1), "UTF-8"));
		// LinkOpener starts the player from the application context, so the intent is taken from
		// the application's shadow.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Only create runs here, so both surfaces can be sized before start and resume.
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, started).create();
		PlayerActivity activity = controller.get();
		for (int id : new int[] { R.id.videoView, R.id.danmakuView }) {
			SurfaceView view = (SurfaceView) activity.findViewById(id);
			((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder()
					.emitSurfaceChanged(0, 1000, 700);
		}
		controller.start().resume().visible();
		final VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
		// Returns only once playback is running.
		idleUntil(() -> videoView.isPlaying());
		return activity;
	}

	@Before
	public void setUp() throws Exception {
		activity = open();
		videoView = (VideoView) activity.findViewById(R.id.videoView);
	}

	/** A finger going down at x, y of view's window and coming up again at the given time. */
	void touch(View view, int action, float x, float y, long down, long at) {
		// Event coordinates are relative to the window, so the view's position in the window is
		// added to x and y.
		int[] window = new int[2];
		view.getLocationInWindow(window);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, at, action, window[0] + x, window[1] + y, 0));
	}

	/** A finger tap in the middle of view, as the device delivers it, and the click it posts. */
	void tap(View view) {
		// The down and the up are 50 ms apart, as a real tap would be. Idling afterwards runs the
		// click the view posts.
		long t = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, t, t);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, t, t + 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheSegmentsInOrderWithPauseSeekAndRatio() throws Exception {
		// The link names video 302855, whose stub duration is 165000 ms, shown as 02:45.
		assertEquals("302855", PlayerActivity.vid);
		assertEquals(165000, videoView.getVideoDuration());
		assertEquals("02:45", text(R.id.text_Video_Duration));
		// 640x360 fitted into 1000x700, then full screen and back
		assertEquals(1000, videoView.getLayoutParams().width);
		assertEquals(562, videoView.getLayoutParams().height);
		activity.findViewById(R.id.button_Video_Ratio).performClick();
		assertEquals(700, videoView.getLayoutParams().height);
		activity.findViewById(R.id.button_Video_Ratio).performClick();
		assertEquals(562, videoView.getLayoutParams().height);

		idleFor(20);
		tap(activity.findViewById(R.id.button_Video_Pause));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contentLayer).getVisibility());
		long paused = videoView.getVideoPosition();
		// After 20 s of looper time, the position at pause is 20000 ms, within 100 ms.
		assertEquals(20000, paused, 100);
		idleFor(10);
		assertFalse(videoView.isPlaying());
		// While paused, 10 more seconds leave the position where it was.
		assertEquals(paused, videoView.getVideoPosition());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Video_Play).getVisibility());
		activity.findViewById(R.id.button_Video_Play).performClick();

		// the first segment ends and the second plays on
		idleFor(40);
		idleUntil(() -> videoView.isPlaying());
		idleFor(10);
		// 20000 + 40000 + 10000 = 70000. The position counts across segments, and the wait for the
		// second segment to start adds nothing to it.
		assertEquals(70000, videoView.getVideoPosition(), 100);

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		seekBar.setProgress(150000);
		// setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
		// directly to seek to 150000.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		idleUntil(() -> videoView.isPlaying() && Math.abs(videoView.getVideoPosition() - 150000) < 100);
		idleFor(15);
		// 150000 + 15000 reaches the end at 165000, so playback has stopped and the position shows
		// 02:45.
		assertFalse(videoView.isPlaying());
		assertEquals("02:45", text(R.id.text_Video_Position));
	}

	@Test
	public void tapTogglesTheControlsAndAScrollSeeks() throws Exception {
		GestureView controlView = (GestureView) activity.findViewById(R.id.controlView);
		View contentLayer = activity.findViewById(R.id.contentLayer);
		float y = controlView.getHeight() / 2f;
		// Each tap on the control view toggles the control layer.
		tap(controlView);
		assertEquals(View.GONE, contentLayer.getVisibility());
		tap(controlView);
		assertEquals(View.VISIBLE, contentLayer.getVisibility());

		idleFor(10);
		long from = videoView.getVideoPosition();
		long t = SystemClock.uptimeMillis();
		// A horizontal drag of 200 px (from 10 to 210) previews a position 20000 ms ahead while
		// the finger is down.
		touch(controlView, MotionEvent.ACTION_DOWN, 10, y, t, t);
		touch(controlView, MotionEvent.ACTION_MOVE, 210, y, t, t + 50);
		assertEquals(PlayerActivity.time(from + 20000), text(R.id.text_Video_Seek));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text_Video_Seek).getVisibility());
		touch(controlView, MotionEvent.ACTION_UP, 210, y, t, t + 100);
		// Lifting the finger applies the previewed seek and hides the preview text.
		assertEquals(from + 20000, videoView.getVideoPosition());
		assertEquals(View.GONE, activity.findViewById(R.id.text_Video_Seek).getVisibility());
	}

	@Test
	public void aDanmakuPostedFromTheBarIsStoredAndTheAnswerShown() throws Exception {
		View bar = activity.findViewById(R.id.postView);
		assertEquals(View.GONE, bar.getVisibility());
		tap(activity.findViewById(R.id.button_Danmaku_Post));
		assertEquals(View.VISIBLE, bar.getVisibility());
		((EditText) activity.findViewById(R.id.postView_Input)).setText("nice play");
		// Posting sends the text to the server. The toast echoes it back, and the bar closes.
		activity.findViewById(R.id.postView_Action).performClick();
		idleUntil(() -> "nice play".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, bar.getVisibility());
		// Reads the stored messages for video 302855 back from the server, to prove the post was
		// saved.
		String stored = new String(new URL(ServerSetting.at("http://203.0.113.10:1080/api/get_msg?video_id=302855"))
				.openStream().readAllBytes(), "UTF-8");
		assertTrue(stored, stored.contains("\"m\":\"nice play\""));

		// the server's refusal is shown with its desc
		PlayerActivity.vid = "0";
		// Setting vid to "0" makes the server refuse the post, and its desc is shown at the end of
		// the toast.
		activity.findViewById(R.id.button_Danmaku_Post).performClick();
		((EditText) activity.findViewById(R.id.postView_Input)).setText("again");
		activity.findViewById(R.id.postView_Action).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast().toString().endsWith("no such video"));
	}

	@Test
	public void aClipThatCannotBeLoadedIsReportedEachTimeItIsPreparedAgain() throws Exception {
		String gone = ServerSetting.at("http://videoparser.gamesite.example:1080/media/302855/9.m3u8");
		// A single 60000 ms segment whose address cannot be loaded.
		videoView.setDataSegments(new Clip[] { new Clip(gone, 60000) });
		for (int time = 1; time <= 2; time++) {
			// The toast count is taken before each prepare, so a second toast with the same text
			// still counts as new.
			final int shown = ShadowToast.shownToastCount();
			videoView.prepare();
			idleUntil(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("视频无法播放 (-4)", ShadowToast.getTextOfLatestToast());
		}
	}
}
