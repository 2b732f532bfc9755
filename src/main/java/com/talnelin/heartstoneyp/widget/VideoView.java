/*
 * Surface that hosts an SWPlayer and sizes itself to the video. The surface callbacks attach the
 * player's display when the surface is ready, record the surface size as the screen size, and
 * release the display when the surface goes away. A ready surface restarts playback unless the
 * user paused. Most playback calls forward to the player and do nothing, or return zero, while it
 * is absent. Order matters: set the event listener before create, and call initDisplay once the
 * video size and surface size are both known.
 */
package com.talnelin.heartstoneyp.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.talnelin.heartstoneyp.bean.Clip;
import com.talnelin.heartstoneyp.implement.OnVideoPlayEvent;
import com.talnelin.heartstoneyp.player.SWPlayer;

import io.vov.vitamio.Metadata;

public class VideoView extends SurfaceView {
    public static final int BRIGHTNESS_AUTO = 0;
    public static final int BRIGHTNESS_HIGHT = 1;
    public static final int BRIGHTNESS_LOW = 3;
    public static final int BRIGHTNESS_MEDIUM = 2;
    public static final int RATIO_AUTO = 0;
    public static final int RATIO_FULL = 1;
    public SWPlayer player;
    /**
     * Screen-to-video size ratios set by initDisplay and read by changeRatio.
     */
    private float scaleHeight;
    private float scaleWidth;
    private int videoHeight;
    private OnVideoPlayEvent videoPlayEvent;
    private int videoWidth;
    /**
     * Whether the last pause came from the user. play does not clear it, so it keeps its value
     * until the next pause call.
     */
    boolean fromUser;
    boolean pause;
    int screenHeight;
    int screenWidth;
    boolean surfaceReady;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.fromUser = false;
        this.pause = false;
        this.screenHeight = 0;
        this.screenWidth = 0;
        this.surfaceReady = false;

        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                VideoView.this.surfaceReady = true;
                // Size is taken only on the first change after creation, since surfaceDestroyed
                // resets it to zero.
                if (VideoView.this.screenWidth == 0)
                    VideoView.this.screenWidth = width;
                if (VideoView.this.screenHeight == 0)
                    VideoView.this.screenHeight = height;
                if (VideoView.this.player != null) {
                    VideoView.this.player.setDisplay(holder);
                    // A user pause survives surface recreation; in every other case playback
                    // starts again here.
                    if (pause && fromUser)
                        return;

                    VideoView.this.player.play();
                }
            }

            public void surfaceCreated(SurfaceHolder holder) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                if (VideoView.this.player != null) {
                    VideoView.this.surfaceReady = false;
                    VideoView.this.screenHeight = 0;
                    VideoView.this.screenWidth = 0;

                    VideoView.this.player.releaseDisplay();
                }
            }
        });
    }

    public boolean canResume() {
        // Lets callers resume after a pause not made by the user, once the surface is back.
        return player!=null&&!player.isPlaying()&&!fromUser&&surfaceReady;
    }

    public void changeRatio(int ratio) {
        int i, j;
        switch (ratio) {
            default:
                setSize(0, 0);
                this.videoPlayEvent.onRatioChanged(ratio);
            case RATIO_AUTO:
                float f;
                // Picks the scale that fits both sides: if width scaling overflows the height,
                // height scaling is used. Example: screen 1280x720 and video 640x480 give
                // scaleWidth 2 and scaleHeight 1.5. Since 480*2 = 960 > 720, f is 1.5 and the size
                // is 960x720.
                if (this.videoHeight * this.scaleWidth > this.screenHeight) {
                    f = this.scaleHeight;
                } else {
                    f = this.scaleWidth;
                }
                i = (int) (this.videoWidth * f);
                j = (int) (f * this.videoHeight);
                setSize(i, j);
                this.videoPlayEvent.onRatioChanged(ratio);
                break;
            case RATIO_FULL:
                i = this.screenWidth;
                j = this.screenHeight;
                // keep both dimensions a multiple of 4
                if (i % 4 != 0)
                    i = i / 4 * 4;
                if (j % 4 != 0)
                    j = j / 4 * 4;
                setSize(i, j);
                this.videoPlayEvent.onRatioChanged(ratio);
        }
    }

    public void create(Context context, boolean flag) {
        if (flag) {
            this.player = new SWPlayer(getContext());
        } else {
            this.player = new SWPlayer(getContext());
        }
        // The player is bound to this surface's holder and takes the listener held now;
        // setOnVideoPlayEvent after this call does not reach it.
        this.player.setDisplay(getHolder());
        this.player.setOnVideoPlayEvent(this.videoPlayEvent);
    }

    public void destroy() {
        if (this.player != null)
            this.player.destroy();
    }

    public long getBufferProgress() {
        long result = 0L;
        if (this.player != null)
            result = this.player.getBufferPosition();
        return result;
    }

    public Metadata getMetadata() {
        if (this.player != null){}
        return this.player.getMetadata();
    }

    public long getVideoDuration() {
        long result = 0L;
        if (this.player != null)
            result = this.player.getVideoDuration();
        return result;
    }

    public long getVideoPosition() {
        long result = 0L;
        if (this.player != null)
            result = this.player.getVideoPosition();
        return result;
    }

    public boolean init(Context context,boolean flag) {
        if (flag) {
            return SWPlayer.init(context);
        }else {
            return SWPlayer.init(context);
        }
    }

    /**
     * Needs a player with a known video size and a surface that has already reported its size; it
     * then applies the automatic fit.
     */
    public void initDisplay() {
        this.videoWidth = this.player.getVideoWidth();
        this.videoHeight = this.player.getVideoHeight();
        this.scaleWidth = (float) this.screenWidth / this.videoWidth;
        this.scaleHeight = (float) this.screenHeight / this.videoHeight;

        changeRatio(RATIO_AUTO);
    }

    public boolean isPlaying() {
        if (this.player != null)
            return this.player.isPlaying();
        return false;
    }

    /**
     * Records who paused before pausing, so surfaceChanged and canResume can tell a user pause
     * from others.
     */
    public void pause(boolean fromUser) {
        if (this.player != null) {
            this.pause = true;
            this.fromUser = fromUser;

            this.player.pause();
        }
    }

    public void play() {
        if (this.player != null) {
            this.pause = false;

            this.player.play();
        }
    }

    public void play(String url) {
        if (this.player == null) {
            // Creates the player on first use, so a URL can be played without an earlier create
            // call.
            create(getContext(),false);
        }
        this.pause = false;

        this.player.play(url);
    }

    public void prepare() {
        if (this.player != null)
            this.player.prepare();
    }

    public void prepareL() {
        if (this.player != null)
            this.player.preparel();
    }

    public void reSet() {
        this.player.reset();
    }

    public void releaseDisplay() {
        if (this.player != null)
            this.player.releaseDisplay();
    }

    public void seek(long position) {
        if (this.player != null)
            this.player.seek(position);
    }

    public void setDataSegments(Clip[] clips) {
        if (this.player != null) {
            // URLs and durations go into parallel arrays, with the same index for each clip.
            String[] urls = new String[clips.length];
            long[] durations = new long[clips.length];
            for (int i = 0; i < clips.length; i++) {
                urls[i] = clips[i].getUrl();
                durations[i] = clips[i].getDuration();
            }
            this.player.setDataSegments(urls, durations);
        }
    }

    public void setOnVideoPlayEvent(OnVideoPlayEvent event) {
        this.videoPlayEvent = event;
    }

    public void setSize(int width, int height) {
        // Centred FrameLayout parameters, so the view sits in the middle of its parent whatever
        // its size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height, Gravity.CENTER);
        setLayoutParams(layoutParams);
    }

    public void stop() {
        if (this.player != null){
            this.player.stop();
        }
    }
}
