package com.talnelin.heartstoneyp.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;

import com.raldatix.xr.app.ServerSetting;
import com.raldatix.xr.stub.StubServer;
import com.talnelin.heartstoneyp.implement.OnVideoPlayEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Segment position arithmetic: position and seeking across the clips of one video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SWPlayerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	final List<String> events = new ArrayList<String>();

	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void positionAndSeekRunAcrossClips() throws Exception {
		String base = ServerSetting.at("http://videoparser.gamesite.example:1080/media/302855/");
		final SWPlayer player = new SWPlayer(RuntimeEnvironment.getApplication());
		player.setDisplay(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
		player.setOnVideoPlayEvent(new OnVideoPlayEvent() {
			public void onEnd() { events.add("end"); }
			public void onError(int code) { events.add("error " + code); }
			public void onPause() { events.add("pause"); }
			public void onPlay() { events.add("play"); }
			public void onRatioChanged(int ratio) { events.add("ratio " + ratio); }
		});
		player.setDataSegments(new String[] { base + "0.m3u8", base + "1.m3u8", base + "2.m3u8" },
				new long[] { 60000, 60000, 45000 });
		player.prepare();
		idleUntil(player::isPlaying);
		assertEquals(165000, player.getVideoDuration());
		assertEquals(640, player.getVideoWidth());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(20000, player.getVideoPosition());

		// clip 0 ends: the next clip of equal length plays on from 60 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		idleUntil(player::isPlaying);
		assertEquals(60000, player.getVideoPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(70000, player.getVideoPosition());

		// a seek into another clip loads it and seeks there; within a clip it seeks in place
		player.seek(130000);
		idleUntil(() -> player.isPlaying() && player.getVideoPosition() == 130000);
		player.seek(150000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(150000, player.getVideoPosition());

		player.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(150000, player.getVideoPosition());
		player.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(events.contains("end"));
		assertTrue(!events.toString().contains("error"));
	}
}
