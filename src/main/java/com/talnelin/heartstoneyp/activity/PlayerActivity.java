/*
 * Plays the video named by the intent's "url". The address is URL-encoded and sent to the parser.
 * The segments of the first data entry become Clips in milliseconds, and the VideoView gets them
 * and prepares. Danmaku are then loaded for the parsed id, which is kept in the static vid. Player
 * events arrive through playEvent: play starts a one-second tick that refreshes the seek bar and
 * times, while pause and end stop it along with the danmaku. Horizontal drags on the GestureView
 * and releases of the SeekBar both end in seekTo, which moves the video and danmaku together.
 */
package com.talnelin.heartstoneyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talnelin.heartstoneyp.api.API;
import com.talnelin.heartstoneyp.bean.Clip;
import com.talnelin.heartstoneyp.bean.ClipsFromSo;
import com.talnelin.heartstoneyp.bean.Segs_info;
import com.talnelin.heartstoneyp.constants.Constants;
import com.talnelin.heartstoneyp.helper.Helper_PostView;
import com.talnelin.heartstoneyp.implement.OnDanmakuEvent;
import com.talnelin.heartstoneyp.implement.OnPostEvent;
import com.talnelin.heartstoneyp.implement.OnVideoPlayEvent;
import com.talnelin.heartstoneyp.tools.GsonUtil;
import com.talnelin.heartstoneyp.widget.DanmakuView;
import com.talnelin.heartstoneyp.widget.GestureView;
import com.talnelin.heartstoneyp.widget.VideoView;
import com.valrerel.app.R;
import com.valrerel.app.d.AppConfig2;

import java.net.URLEncoder;

/**
 * 播放界面: plays the video at the intent's "url" as the video parser splits it into segments,
 * with its danmaku over it and the danmaku input bar.
 */
public class PlayerActivity extends Framework_Activity implements OnDanmakuEvent, OnPostEvent,
		GestureView.OnGestureEvent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/** The playing video's id. */
	public static String vid;

	private VideoView videoView;
	private DanmakuView danmakuView;
	private GestureView controlView;
	private Helper_PostView postView;
	private View contentLayer;
	private View loading;
	private SeekBar seekBar;
	private TextView textPosition;
	private TextView textDuration;
	private TextView textSeek;
	private TextView textSpeed;
	/**
	 * The ratio last reported while this screen changed it; it starts as RATIO_AUTO.
	 */
	private int ratio = VideoView.RATIO_AUTO;
	/**
	 * Set around this class's own ratio calls, so onRatioChanged only records the reported ratio
	 * instead of sizing the display again.
	 */
	private boolean changingRatio;
	/**
	 * Lets onDanmakuLoaded start the danmaku only on the first load.
	 */
	private boolean danmakuLoaded;
	/**
	 * -1 while no drag seek is pending; otherwise the position in ms the current horizontal drag
	 * has reached.
	 */
	private long seekTarget = -1;
	private final Handler handler = new Handler();

	/**
	 * Reposts itself each second until removed; onPlay removes it before posting so only one copy
	 * is ever queued.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			showPosition();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gmyplayeractivity);
		videoView = (VideoView) findViewById(R.id.videoView);
		danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
		controlView = (GestureView) findViewById(R.id.controlView);
		contentLayer = findViewById(R.id.contentLayer);
		loading = findViewById(R.id.image_Loading);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		textPosition = (TextView) findViewById(R.id.text_Video_Position);
		textDuration = (TextView) findViewById(R.id.text_Video_Duration);
		textSeek = (TextView) findViewById(R.id.text_Video_Seek);
		textSpeed = (TextView) findViewById(R.id.sudu2);
		int[] buttons = { R.id.button_Back, R.id.button_Video_Pause, R.id.button_Video_Play, R.id.button_Video_Ratio,
				R.id.button_Danmaku_Off, R.id.button_Danmaku_On, R.id.button_Danmaku_Post };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		seekBar.setOnSeekBarChangeListener(this);

		videoView.init(this, true);
		videoView.setOnVideoPlayEvent(playEvent);
		videoView.create(this, true);
		danmakuView.setOnDanmakuEvent(this);
		postView = new Helper_PostView(this);
		postView.setOnPostEvent(this);
		postView.hide();
		controlView.setOnGestureEvent(this);
		controlView.enable();

		String url = getIntent().getStringExtra("url");
		// Both a failed request and an empty answer are shown to the user as error -4.
		API.getInstance().get(AppConfig2.videoParseUrl + URLEncoder.encode(url), null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ClipsFromSo clips = GsonUtil.fromJson(responseInfo.result, ClipsFromSo.class);
				// GsonUtil.fromJson gives null for unparsable text, so bad JSON lands here too.
				if (clips == null || clips.getData() == null || clips.getData().length == 0) {
					playEvent.onError(-4);
					return;
				}
				vid = clips.getVideo_id();
				Segs_info[] segs = clips.getData()[0].getSegs_info();
				Clip[] parts = new Clip[segs.length];
				for (int i = 0; i < segs.length; i++) {
					// Seconds become milliseconds as a long: a 95 s segment becomes 95000 ms.
					parts[i] = new Clip(segs[i].getUrl(), segs[i].getDuration() * 1000L);
				}
				videoView.setDataSegments(parts);
				videoView.prepare();
				danmakuView.load(vid);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				playEvent.onError(-4);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Without this the tick would keep posting itself after the screen is gone.
		handler.removeCallbacks(tick);
		danmakuView.stop();
		videoView.destroy();
		super.onDestroy();
	}

	static String time(long ms) {
		// Minutes don't wrap at an hour: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	void showPosition() {
		long duration = videoView.getVideoDuration();
		long position = videoView.getVideoPosition();
		// The bar works in milliseconds, so its max is the duration and its progress the position.
		seekBar.setMax((int) duration);
		seekBar.setProgress((int) position);
		textPosition.setText(time(position));
		textDuration.setText(time(duration));
		textSpeed.setText(Constants.DownloadSpeed + "KB/s");
	}

	void seekTo(long position) {
		// Danmaku timing moves with the video, and the labels update at once instead of waiting
		// for the next tick.
		videoView.seek(position);
		danmakuView.setTiming(position);
		showPosition();
	}

	private void showPlaying(boolean playing) {
		findViewById(R.id.button_Video_Pause).setVisibility(playing ? View.VISIBLE : View.GONE);
		findViewById(R.id.button_Video_Play).setVisibility(playing ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_Back) {
			finish();
		} else if (id == R.id.button_Video_Pause) {
			videoView.pause(true);
		} else if (id == R.id.button_Video_Play) {
			videoView.play();
		} else if (id == R.id.button_Video_Ratio) {
			changingRatio = true;
			// Toggles between AUTO and FULL; the ratio field changes only when onRatioChanged
			// reports back while changingRatio is set.
			videoView.changeRatio(ratio == VideoView.RATIO_AUTO ? VideoView.RATIO_FULL : VideoView.RATIO_AUTO);
			changingRatio = false;
		} else if (id == R.id.button_Danmaku_Off || id == R.id.button_Danmaku_On) {
			boolean off = id == R.id.button_Danmaku_Off;
			if (off) {
				danmakuView.hideDanmaku();
			} else {
				danmakuView.showDanmaku();
			}
			// Only the button for the opposite action stays visible.
			findViewById(R.id.button_Danmaku_Off).setVisibility(off ? View.GONE : View.VISIBLE);
			findViewById(R.id.button_Danmaku_On).setVisibility(off ? View.VISIBLE : View.GONE);
		} else if (id == R.id.button_Danmaku_Post) {
			postView.show();
		}
	}

	private final OnVideoPlayEvent playEvent = new OnVideoPlayEvent() {
		@Override
		public void onEnd() {
			danmakuView.pause();
			handler.removeCallbacks(tick);
			showPosition();
			showPlaying(false);
		}

		@Override
		public void onError(int code) {
			loading.setVisibility(View.GONE);
			Toast.makeText(PlayerActivity.this, "视频无法播放 (" + code + ")", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPause() {
			danmakuView.pause();
			handler.removeCallbacks(tick);
			showPlaying(false);
		}

		@Override
		public void onPlay() {
			showPlaying(true);
			// The loading image goes away only once the player knows a duration.
			if (videoView.getVideoDuration() > 0) {
				loading.setVisibility(View.GONE);
			}
			danmakuView.setPlayMark();
			handler.removeCallbacks(tick);
			handler.post(tick);
		}

		@Override
		public void onRatioChanged(int ratio) {
			if (changingRatio) {
				PlayerActivity.this.ratio = ratio;
				return;
			}
			// the player has a new picture: size the display for it, keeping the chosen ratio
			changingRatio = true;
			videoView.initDisplay();
			// A ratio the user chose other than AUTO is applied again after the display is
			// resized.
			if (PlayerActivity.this.ratio != VideoView.RATIO_AUTO) {
				videoView.changeRatio(PlayerActivity.this.ratio);
			}
			changingRatio = false;
		}
	};

	// OnDanmakuEvent
	@Override
	public void onDanmakuLoaded() {
		if (!danmakuLoaded) {
			danmakuLoaded = true;
			danmakuView.start();
			// If the video is already playing when the danmaku arrive, they are marked as playing
			// right away.
			if (videoView.isPlaying()) {
				danmakuView.setPlayMark();
			}
		}
	}

	@Override
	public void onDanmakuPostFailed() {
	}

	@Override
	public void onDanmakuPostSuccess() {
	}

	// OnPostEvent
	@Override
	public void onExtraClick() {
	}

	@Override
	public boolean onSendClick(String text) {
		// vid is null until the parser answered; returning false leaves the input bar open.
		if (vid == null) {
			return false;
		}
		danmakuView.post(this, text);
		postView.clear();
		postView.hide();
		return true;
	}

	// GestureView.OnGestureEvent
	@Override
	public boolean onClick() {
		// A tap toggles the controls layer.
		contentLayer.setVisibility(contentLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		return true;
	}

	@Override
	public boolean onDown(int x, int y) {
		// Each touch-down clears a pending seek, so a plain tap never moves the video.
		seekTarget = -1;
		return true;
	}

	@Override
	public boolean onScroll(int direction, int distance) {
		// Vertical drags are not handled here and pass on with false.
		if (direction != GestureView.DIRECTION_LEFT && direction != GestureView.DIRECTION_RIGHT) {
			return false;
		}
		// The first horizontal step of a drag starts from the current position.
		if (seekTarget < 0) {
			seekTarget = videoView.getVideoPosition();
		}
		// 100 ms of video for each pixel
		seekTarget += (direction == GestureView.DIRECTION_RIGHT ? 100L : -100L) * distance;
		// Kept within 0 and the duration: from 30000 ms, a rightward step of 50 px gives 35000 ms,
		// shown as "00:35".
		seekTarget = Math.max(0, Math.min(seekTarget, videoView.getVideoDuration()));
		textSeek.setText(time(seekTarget));
		textSeek.setVisibility(View.VISIBLE);
		return true;
	}

	@Override
	public boolean onUp() {
		textSeek.setVisibility(View.GONE);
		// Only a drag that reached a horizontal step seeks.
		if (seekTarget >= 0) {
			seekTo(seekTarget);
			seekTarget = -1;
		}
		return true;
	}

	// SeekBar.OnSeekBarChangeListener
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// The tick's setProgress calls come with fromUser false, so only user drags show the
		// preview time.
		if (fromUser) {
			textSeek.setText(time(progress));
			textSeek.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		textSeek.setVisibility(View.GONE);
		seekTo(bar.getProgress());
	}
}
