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
import com.raldatix.xr.stub.StubServer;
import com.talnelin.heartstoneyp.widget.GestureView;
import com.talnelin.heartstoneyp.widget.VideoView;
import com.valrerel.app.R;
import com.valrerel.app.d.LinkOpener;

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
	static final String LINK = "http://v.youku.com/player/getRealM3U8/vid/XNTc2MzI4/type/mp4/v.m3u8";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	PlayerActivity activity;
	VideoView videoView;

	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Opens the article's video link and lets the player start on a 1000x700 surface. */
	public static PlayerActivity open() throws Exception {
		LinkOpener.openVideo(RuntimeEnvironment.getApplication(), LINK);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, started).create();
		PlayerActivity activity = controller.get();
		for (int id : new int[] { R.id.videoView, R.id.danmakuView }) {
			SurfaceView view = (SurfaceView) activity.findViewById(id);
			((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder()
					.emitSurfaceChanged(0, 1000, 700);
		}
		controller.start().resume().visible();
		final VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
		idleUntil(() -> videoView.isPlaying());
		return activity;
	}

	@Before
	public void setUp() throws Exception {
		activity = open();
		videoView = (VideoView) activity.findViewById(R.id.videoView);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void playsTheSegmentsInOrderWithPauseSeekAndRatio() throws Exception {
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
		activity.findViewById(R.id.button_Video_Pause).performClick();
		long paused = videoView.getVideoPosition();
		assertEquals(20000, paused, 100);
		idleFor(10);
		assertFalse(videoView.isPlaying());
		assertEquals(paused, videoView.getVideoPosition());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_Video_Play).getVisibility());
		activity.findViewById(R.id.button_Video_Play).performClick();

		// the first segment ends and the second plays on
		idleFor(40);
		idleUntil(() -> videoView.isPlaying());
		idleFor(10);
		assertEquals(70000, videoView.getVideoPosition(), 100);

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekBar);
		seekBar.setProgress(150000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		idleUntil(() -> videoView.isPlaying() && Math.abs(videoView.getVideoPosition() - 150000) < 100);
		idleFor(15);
		assertFalse(videoView.isPlaying());
		assertEquals("02:45", text(R.id.text_Video_Position));
	}

	@Test
	public void tapTogglesTheControlsAndAScrollSeeks() throws Exception {
		GestureView controlView = (GestureView) activity.findViewById(R.id.controlView);
		View contentLayer = activity.findViewById(R.id.contentLayer);
		float x = controlView.getWidth() / 2f;
		float y = controlView.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		controlView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		controlView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.GONE, contentLayer.getVisibility());

		idleFor(10);
		long from = videoView.getVideoPosition();
		t = SystemClock.uptimeMillis();
		controlView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		controlView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 210, y, 0));
		assertEquals(PlayerActivity.time(from + 20000), text(R.id.text_Video_Seek));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text_Video_Seek).getVisibility());
		controlView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 210, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(from + 20000, videoView.getVideoPosition());
		assertEquals(View.GONE, activity.findViewById(R.id.text_Video_Seek).getVisibility());
	}

	@Test
	public void aDanmakuPostedFromTheBarIsStoredAndTheAnswerShown() throws Exception {
		View bar = activity.findViewById(R.id.postView);
		assertEquals(View.GONE, bar.getVisibility());
		activity.findViewById(R.id.button_Danmaku_Post).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		((EditText) activity.findViewById(R.id.postView_Input)).setText("nice play");
		activity.findViewById(R.id.postView_Action).performClick();
		idleUntil(() -> "nice play".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, bar.getVisibility());
		String stored = new String(new URL(ServerSetting.at("http://203.0.113.10:1080/api/get_msg?video_id=302855"))
				.openStream().readAllBytes(), "UTF-8");
		assertTrue(stored, stored.contains("\"m\":\"nice play\""));

		// the server's refusal is shown with its desc
		PlayerActivity.vid = "0";
		activity.findViewById(R.id.button_Danmaku_Post).performClick();
		((EditText) activity.findViewById(R.id.postView_Input)).setText("again");
		activity.findViewById(R.id.postView_Action).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast().toString().endsWith("no such video"));
	}
}
