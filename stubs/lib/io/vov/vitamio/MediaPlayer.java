/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), a renderer with native decoders that
 * can't be had. It decodes no picture: prepare and prepareAsync read the stream's HLS playlist (a master
 * playlist's RESOLUTION and the media playlist's #EXTINF lengths) for the frame size and length,
 * and a clock then gives position, completion and seeking. Events arrive on the creating
 * thread's looper, as Vitamio's do. Only the members the player calls.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MediaPlayer {
	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int VIDEOCHROMA_RGBA = 1;
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	/** Error extra for a stream that can't be read (-EIO). */
	private static final int ERROR_IO = -5;

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	private final Handler handler;
	private OnCompletionListener onCompletion;
	private OnErrorListener onError;
	private OnInfoListener onInfo;
	private OnPreparedListener onPrepared;
	private OnSeekCompleteListener onSeekComplete;
	private int chroma;
	private SurfaceHolder display;

	private String path;
	private int generation;
	private boolean prepared;
	private boolean playing;
	private long duration;
	private int width;
	private int height;
	private long position;
	private long startedAt;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			position = duration;
			playing = false;
			if (onCompletion != null) {
				onCompletion.onCompletion(MediaPlayer.this);
			}
		}
	};

	public MediaPlayer(Context context) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	/**
	 * The chroma is only kept and never read, since no frame is drawn here, while Vitamio uses it
	 * to choose the pixel format of the frames it renders.
	 */
	public void setVideoChroma(int chroma) {
		this.chroma = chroma;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		onInfo = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		if (path == null) {
			throw new IllegalArgumentException("no data source");
		}
		this.path = path;
	}

	public void prepareAsync() throws IllegalStateException {
		if (path == null) {
			throw new IllegalStateException("no data source set");
		}
		final String source = path;
		final int request = ++generation;
		new Thread("vitamio-prepare") {
			@Override
			public void run() {
				long begin = System.currentTimeMillis();
				final long[] size = new long[4];
				IOException failure = null;
				try {
					readPlaylist(source, size);
				} catch (IOException e) {
					failure = e;
				}
				final boolean ok = failure == null;
				final int rate = (int) (size[3] / Math.max(1, System.currentTimeMillis() - begin));
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (request != generation) {
							return;
						}
						if (!ok) {
							if (onError != null) {
								onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, ERROR_IO);
							}
							return;
						}
						setPrepared(size);
						if (onInfo != null) {
							onInfo.onInfo(MediaPlayer.this, MEDIA_INFO_DOWNLOAD_RATE_CHANGED, rate);
						}
						if (onPrepared != null) {
							onPrepared.onPrepared(MediaPlayer.this);
						}
					}
				});
			}
		}.start();
	}

	public void prepare() throws IOException, IllegalStateException {
		if (path == null) {
			throw new IllegalStateException("no data source set");
		}
		long[] size = new long[4];
		readPlaylist(path, size);
		generation++;
		setPrepared(size);
	}

	/** Takes length, width and height from a read playlist and starts at 0. */
	private void setPrepared(long[] size) {
		duration = size[0];
		width = (int) size[1];
		height = (int) size[2];
		position = 0;
		prepared = true;
	}

	/** Fills length (ms), width, height and bytes read from the playlist at source. */
	static void readPlaylist(String source, long[] into) throws IOException {
		String text = fetch(source, into);
		// Any source that is not an HLS playlist fails here and reaches the listener as an error,
		// whereas Vitamio decodes plain media files and streams itself.
		if (!text.startsWith("#EXTM3U")) {
			throw new IOException("not a playlist: " + source);
		}
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.startsWith("#EXTINF:")) {
				int comma = line.indexOf(',');
				String seconds = line.substring(8, comma < 0 ? line.length() : comma);
				into[0] += Math.round(Double.parseDouble(seconds) * 1000);
			} else if (line.startsWith("#EXT-X-STREAM-INF:") && into[1] == 0) {
				int at = line.indexOf("RESOLUTION=");
				if (at >= 0) {
					String[] wh = line.substring(at + 11).split("[,x]");
					into[1] = Integer.parseInt(wh[0]);
					into[2] = Integer.parseInt(wh[1]);
				}
				for (int j = i + 1; j < lines.length; j++) {
					String uri = lines[j].trim();
					if (uri.length() > 0 && !uri.startsWith("#")) {
						readPlaylist(new URL(new URL(source), uri).toString(), into);
						return;
					}
				}
			}
		}
	}

	private static String fetch(String source, long[] into) throws IOException {
		InputStream in = new URL(source).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			into[3] += out.size();
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public void start() {
		if (!prepared || playing) {
			return;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.removeCallbacks(completion);
		handler.postDelayed(completion, Math.max(0, duration - position));
	}

	public void pause() {
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(completion);
		}
	}

	public void stop() {
		pause();
		prepared = false;
	}

	public void seekTo(long msec) {
		if (!prepared) {
			return;
		}
		position = Math.max(0, Math.min(msec, duration));
		if (playing) {
			startedAt = SystemClock.uptimeMillis();
			handler.removeCallbacks(completion);
			handler.postDelayed(completion, duration - position);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete(MediaPlayer.this);
				}
			}
		});
	}

	public void reset() {
		handler.removeCallbacksAndMessages(null);
		generation++;
		path = null;
		prepared = false;
		playing = false;
		duration = 0;
		width = 0;
		height = 0;
		position = 0;
	}

	public void release() {
		reset();
		display = null;
	}

	/**
	 * The holder is only kept and nothing is ever drawn on it, unlike Vitamio, which renders the
	 * decoded video onto this surface.
	 */
	public void setDisplay(SurfaceHolder holder) {
		display = holder;
	}

	public void releaseDisplay() {
		display = null;
	}

	public long getDuration() {
		return duration;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return position;
		}
		return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
	}

	public int getVideoWidth() {
		return width;
	}

	public int getVideoHeight() {
		return height;
	}

	public boolean isPlaying() {
		return playing;
	}

	/**
	 * The Metadata is made without reading anything from the stream, whereas Vitamio's metadata
	 * comes from the media it has opened.
	 */
	public Metadata getMetadata() {
		return prepared ? new Metadata() : null;
	}
}
