/*
 * Contract for a player that takes a video as segments. setDataSegments gets their addresses and
 * durations as two arrays. The display comes from a SurfaceHolder through setDisplay and is let go
 * through releaseDisplay.
 */
package com.talnelin.heartstoneyp.player;

import android.view.SurfaceHolder;

import com.talnelin.heartstoneyp.implement.OnVideoPlayEvent;

/**
 * 播放器接口: plays a video given as segments, as one timeline.
 */
public interface AbsPlayer {
	void destroy();

	long getBufferPosition();

	long getVideoDuration();

	int getVideoHeight();

	long getVideoPosition();

	int getVideoWidth();

	boolean hasDisplay();

	boolean isPlaying();

	void pause();

	void play();

	void prepare();

	void releaseDisplay();

	void seek(long position);

	void setDataSegments(String[] segments, long[] durations);

	void setDisplay(SurfaceHolder holder);

	void setOnVideoPlayEvent(OnVideoPlayEvent event);

	void stop();
}
