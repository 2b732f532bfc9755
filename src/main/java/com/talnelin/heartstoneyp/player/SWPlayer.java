/*
 * Plays a video split into clips, given as URLs with durations, through one Vitamio MediaPlayer as
 * a single timeline. elapised holds the summed length of the clips before clipIndex, so positions
 * are that sum plus the player's position in the current clip. Completion moves on to the next
 * clip, and seek maps a global position to a clip and an offset. It either seeks within the
 * current clip or re-prepares another clip and leaves the offset in targetPosition for onPrepared.
 * setDataSegments, setDisplay and setOnVideoPlayEvent must precede prepare, which throws without a
 * callback.
 */
package com.talnelin.heartstoneyp.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.talnelin.heartstoneyp.constants.Constants;
import com.talnelin.heartstoneyp.implement.OnVideoPlayEvent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.Metadata;
import io.vov.vitamio.Vitamio;

import java.io.IOException;

public class SWPlayer implements AbsPlayer, OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener, OnSeekCompleteListener {
	private static final String TAG = "SWPlayer";
	private int clipCount = 0; // 视频片段数..
	private int clipIndex = 0; // 视频当前片段的位置..
	private boolean display = false; // 视频展示播放..
	/**
	 * Per-clip lengths, parallel to urls; a 0 entry is filled from the player when that clip is
	 * prepared.
	 */
	private long[] durations; // 持续时间
	private long duration = 0; // 持续时间..
	private long elapised = 0;
	/**
	 * Consecutive errors since the last successful prepare.
	 */
	private int errorCount = 0;
	private MediaPlayer player = null; // 多媒体播放..
	private boolean prepared = false; // 是否已准备为true..
	private boolean stop = false; // 是否已停止为true..
	private SurfaceHolder surfaceHolder = null;

	/**
	 * Offset inside the clip to seek to once it is prepared; 0 means start at the beginning.
	 */
	private long targetPosition = 0;
	private String[] urls; // 视频链接..
	private int videoHeight = 1; // 视频尺寸..
	private int videoWidth = 1; // 视频尺寸..

	// 视频播放..
	private OnVideoPlayEvent videoPlayEvent; // 视频播放事件..

	public SWPlayer(Context context) {
		super();
		if (player != null) {
			player.release();
		}
		// Every player event is routed back to this object through the five listeners.
		player = new MediaPlayer(context);
		player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
	}

	public static boolean init(Context context) {
		return Vitamio.initialize(context);
	}

	// destroy Player..
	@Override
	public void destroy() {
		// Setting stop first keeps onCompletion from advancing to another clip.
		stop = true; // stop..
		player.release(); // release MediaPlayer..
	}

	@Override
	public long getBufferPosition() {
		return 0;
	}

	// get Metadata..
	public Metadata getMetadata() {
		return prepared ? player.getMetadata() : null;
	}

	@Override
	public long getVideoDuration() {
		return duration; // 返回持续时间..
	}

	@Override
	public int getVideoHeight() {
		return videoHeight; // 返回视频高..
	}

	@Override
	public long getVideoPosition() {
		// With durations {60000, 45000} and playback 10000 into clip 1, elapised is 60000 and this
		// returns 70000.
		return elapised + player.getCurrentPosition();
	}

	// return videoWidth..
	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	// return videoDisplay..
	@Override
	public boolean hasDisplay() {
		return display;
	}

	// return ture if player is playing..
	@Override
	public boolean isPlaying() {
		return player != null && prepared ? player.isPlaying() : false;
	}

	// set onCompletion's callback..
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advances only when another clip exists and playback was not stopped; with clipCount 3
		// and clipIndex 2 it reports onEnd instead.
		if (clipIndex + 1 < clipCount && !stop) {
			elapised += durations[clipIndex++];
			prepare();
		} else {
			videoPlayEvent.onEnd();
		}
	}

	// set onError's callback..
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The first two errors re-prepare the current clip; the third resets the count and reports
		// -4 when extra is -5, otherwise -3.
		if (++errorCount == 3) {
			errorCount = 0;
			videoPlayEvent.onError(extra == -5 ? -4 : -3);
		} else {
			prepare();
		}
		return true;
	}

	// set onInfo's callback..
	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		// Only download-rate changes are handled, and the rate is stored in the shared
		// Constants.DownloadSpeed.
		switch (arg1) {
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			Constants.DownloadSpeed = arg2;
			System.out.println("SWPlayer oninfo arg2:" + arg2);
		}
		return true;
	}

	// onPrepared..
	@Override
	public void onPrepared(MediaPlayer mp) {
		errorCount = 0;
		prepared = true;
		// Unknown lengths are filled and added to the total only once per clip, so re-preparing a
		// clip does not count it twice.
		if (durations[clipIndex] == 0) {
			durations[clipIndex] = player.getDuration();
			duration += durations[clipIndex];
		}
		videoWidth = player.getVideoWidth();
		videoHeight = player.getVideoHeight();
		// A zero width or height is reported as error -3 and playback does not start.
		if (videoWidth * videoHeight == 0) {
			videoPlayEvent.onError(-3);
		} else {
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
			videoPlayEvent.onRatioChanged(0);

			if (targetPosition == 0) {
				play(); // start playing..
			} else { // targetPosition != 0 ...
				// The target is cleared before seeking so later prepares of this clip start at 0;
				// onSeekComplete calls play again after the seek.
				long target = targetPosition;
				targetPosition = 0;
				if (target > 0) {
					player.start();
					player.seekTo(target);
				}
				play(); // start playing..
			}
		}
	}

	// onSeekComplete..
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		play();
	}

	// pause Player..
	@Override
	public void pause() { // 暂停播放..
		videoPlayEvent.onPause();
		player.pause();
	}

	// start playing..
	@Override
	public void play() {
		// The surface is attached once; releaseDisplay clears the flag so the next play attaches
		// it again.
		if (!display) {
			player.setDisplay(surfaceHolder); /// 播放必须..
			display = true;
		}
		videoPlayEvent.onPlay();
		player.start(); // 播放必须..
	}

	/**
	 * Plays a single URL with a blocking prepare, bypassing the clip list; exceptions are printed
	 * and start is still called.
	 */
	public void play(String url) {
		System.out.println("SWPlayer 进入了 play（String uri）方法");
		if (!display) {
			player.setDisplay(surfaceHolder); /// 播放必须..
			display = true;
		}
		videoPlayEvent.onPlay();
		try {
			player.setDataSource(url);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start(); // 播放必须..
	}

	// prepare Player..
	@Override
	public void prepare() {
		if (videoPlayEvent == null) {
			throw new IllegalArgumentException("must set video play callback fisrt"); // 视频播放事件..
		}
		// Clearing stop lets onCompletion advance clips again; the outcome arrives later through
		// onPrepared or onError.
		prepared = false; // not prepared yet..
		stop = false;
		player.reset(); // reset MediaPalyer..
		try {
			player.setDataSource(urls[clipIndex]); // set data source..
			System.out.println("SWPlayer 得到的播放地址为：" + urls[clipIndex]);
			player.prepareAsync(); // prepare async..
		} catch (Exception e) {
			videoPlayEvent.onError(-4);
		}
	}

	/**
	 * Used by seek: like prepare, but without the callback check and leaving stop unchanged.
	 */
	public void prepareJumpClip() {
		prepared = false; // not prepared yet..
		player.reset(); // reset MediaPalyer..
		try {
			player.setDataSource(urls[clipIndex]); // set data source..
			player.prepareAsync(); // prepare async..
		} catch (Exception e) {
			videoPlayEvent.onError(-4);
		}
	}

	public void preparel() {
		if (videoPlayEvent == null) {
			throw new IllegalArgumentException("must set video play callback fisrt"); // 视频播放事件..
		}
		prepared = false; // not prepared yet..
		player.reset(); // reset MediaPalyer..
		try {
			player.setDataSource(urls[clipIndex]); // set data source..
			player.prepareAsync(); // prepare async..
		} catch (Exception e) {
			videoPlayEvent.onError(-4);
		}
	}

	// release Display..
	@Override
	public void releaseDisplay() {
		display = false;
		if (prepared)
			player.releaseDisplay();
	}

	public void reset() {
		player.reset();
	}

	// seek to position..
	@Override
	public void seek(long l) {
		System.out.println("SWPlayer seek() l,即跳转到的位置 为：" + l);
		System.out.println("SWPlayer seek() 视频长度为：" + getVideoDuration());
		if (l >= durations[0]) {
			int seek = (int) l;
		}
		// find the clip holding position l and the time elapsed before it
		int preClipIdx = 0, preClipElapised = 0;
		// With durations {60000, 45000, 30000} and l = 70000, k=1 sums 60000 < l so preClipIdx
		// becomes 1; k=2 sums 105000 ≥ l, subtracts back to 60000 and stops, giving clip 1 at
		// offset 10000.
		for (int k = 1; k < clipCount + 1; k++) {
			preClipElapised += durations[k - 1];
			if (l <= preClipElapised) {
				preClipElapised -= durations[k - 1];
				break;
			} else {
				preClipIdx = k;
			}
		}
		// Within the current clip the offset is relative to the clip start; otherwise the new clip
		// is prepared and onPrepared applies the stored offset.
		if (preClipIdx == clipIndex) {
			player.seekTo(l - elapised);
		} else {
			clipIndex = preClipIdx;
			elapised = preClipElapised;
			targetPosition = l - elapised;
			prepareJumpClip();
		}
	}

	// set video data segments..
	@Override
	public void setDataSegments(String[] segments, long[] durations) {
		for (int k = 0; k < segments.length; k++)
			;
		for (int k = 0; k < durations.length; k++)
			;
		// The given arrays are kept by reference; for durations {60000, 45000} the loop below sets
		// duration to 105000.
		urls = segments; // 视频链接..
		this.durations = durations;
		duration = 0; // 持续时间..
		elapised = 0;
		clipCount = segments.length; // 视频段数..
		for (int k = 0; k < durations.length; duration += durations[k++])
			;
	}

	// set Display..
	@Override
	public void setDisplay(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	// set video play callback..
	@Override
	public void setOnVideoPlayEvent(OnVideoPlayEvent event) {
		videoPlayEvent = event;
	}

	// stop palying..
	@Override
	public void stop() {
		// Does nothing unless prepared; stop keeps onCompletion from moving to the next clip.
		if (prepared) {
			prepared = false;
			stop = true;
			player.stop();
		}
	}
}
