/*
 * Draws bullet comments over video on a transparent SurfaceView and keeps their timing in step
 * with playback. load fetches the comments over HTTP and groups them in danmakuPool by
 * whole-second start time. After start, three Timer threads share that state. Each second the
 * buffer task moves that second's comments into ten scrolling lanes or the top and bottom stacks,
 * then advances timing. Every 40 ms the calculate task ages and moves them, and every 25 ms the
 * draw task repaints. All three act only while prepared (set by start) and playing (set by
 * setPlayMark) are both true. post sends a user comment on a worker thread and reports back
 * through mHandler.
 */
package com.talnelin.heartstoneyp.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldatix.xr.app.ServerSetting;
import com.talnelin.heartstoneyp.activity.Framework_Activity;
import com.talnelin.heartstoneyp.activity.PlayerActivity;
import com.talnelin.heartstoneyp.api.API;
import com.talnelin.heartstoneyp.bean.Data1;
import com.talnelin.heartstoneyp.bean.Danmaku;
import com.talnelin.heartstoneyp.bean.ReturnInfo;
import com.talnelin.heartstoneyp.http.DanmakuClient;
import com.talnelin.heartstoneyp.http.HttpProvider;
import com.talnelin.heartstoneyp.implement.OnDanmakuEvent;
import com.talnelin.heartstoneyp.tools.GsonUtil;
import com.talnelin.heartstoneyp.tools.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class DanmakuView extends SurfaceView {
    /**
     * Periods in milliseconds of the buffer, calculate and draw timers; the buffer period must
     * match the 1000 ms step added to timing in the buffer task.
     */
    public static final int BUFFER_INTERVAL = 1000;
    public static final int CALCULATE_INTERVAL = 40;
    public static final int DRAW_INTERVAL = 25;
    /**
     * Lifetimes in milliseconds; a scrolling item lives 6000 / 40 = 150 calculate ticks, which
     * matches SPEED_SCALE so it crosses width plus its own length in that span.
     */
    public static final int DURATION_SCROLLING = 6000;
    public static final int DURATION_STATIC = 3000;
    private static final int MAX_LINE = 10;
    public static final int MODE_ALL = 3;
    public static final int MODE_FILM = 2;
    public static final int MODE_QUITE = 1;
    public static final int POSITION_BOTTOM = 4;
    public static final int POSITION_SCROLLING = 1;
    public static final int POSITION_TOP = 5;
    private static final int SPEED_SCALE = 150;
    protected static final String TAG = "DanmakuPlayer";
    private static final String ckstr = "CK_SALT_PLACEHOLDER";
    String Desc;
    int Retn;
    DanmakuClient danmakuClient;
    private Timer danmakuDrawTimer;
    private String danmakuId;
    private HttpEntity httpEntity;
    HttpGet httpGet;
    HttpClient httpclient;
    HttpPost httppost;
    String msg;
    ReturnInfo postDanmukuInfo;
    String postMessage;
    private float density;
    private float danmakuScale;
    HttpResponse response;
    int surfaceHeight;
    private SurfaceHolder surfaceHolder;
    int surfaceWidth;
    int surfaceYStep;
    String time;
    String uri;
    String vid;
    private String vlength;
    JsonObject command = null;

    private Timer danmakuBufferTimer = null;
    /**
     * Runs once a second; timing advances only after buffer() has read it, so the next run reads
     * the next second's bucket, and nothing advances while paused.
     */
    private TimerTask danmakuBufferTimerTask = new TimerTask() {
        public void run() {
            if (DanmakuView.this.prepared && DanmakuView.this.playing) {
                DanmakuView.this.buffer();
                DanmakuView view = DanmakuView.this;
                view.timing = 1000L + view.timing;
                return;
            }
        }
    };
    private Timer danmakuCalculateTimer = null;
    private TimerTask danmakuCalculateTimerTask = new TimerTask() {
        public void run() {
            if (DanmakuView.this.prepared && DanmakuView.this.playing) {
                DanmakuView.this.calculate();
            }
        }
    };
    /**
     * Fills danmakuPool from the fetch response; the listener is told loading finished on failure
     * as well, so callers can go on without comments.
     */
    private RequestCallBack<String> danmakuCallBack = new RequestCallBack<String>() {// 获取弹幕的回调函数
        public void onFailure(HttpException exception,
                String errorMessage) {
            System.out
                    .println("DanmukuView 获取弹幕失败！！！！！！！！！！！！！！！！！！");
            if (DanmakuView.this.danmakuEvent != null) {
                DanmakuView.this.danmakuEvent.onDanmakuLoaded();
            }
        }

        public void onSuccess(ResponseInfo<String> responseInfo) {
            System.out.println("onSuccess()" + responseInfo);

            int i = 0;
            ArrayList<DanmakuDraw> draws = new ArrayList<DanmakuDraw>();
            ArrayList<Data1> danmuKuMsgsFromJson = GsonUtil
                    .getDanmuKuMsgsFromJson((String) responseInfo.result);
            if (null != danmuKuMsgsFromJson)// 不为空
            {
                // The count is replaced, not added to, so a second load overwrites it while the
                // pool keeps the earlier entries.
                DanmakuView.this.danmakuCount = danmuKuMsgsFromJson.size(); // 把获取到的弹幕数量给出来
                for (int j = 0; j < danmuKuMsgsFromJson.size(); j++) {// 遍历每一条弹幕
                    draws // 组装每一条弹幕
                            .add(new DanmakuDraw(((Data1) danmuKuMsgsFromJson
                                    .get(j)).c,
                                    ((Data1) danmuKuMsgsFromJson.get(j)).m));
                }
            }
            if (null != draws) {// 如果不为空，保存到对列里面
                DanmakuView.this.sort(draws);
                while (i < draws.size()) {
                    DanmakuDraw danmakuDraw = draws.get(i);
                    // The start time is truncated to a whole number to make the bucket key, which
                    // buffer() matches against timing / 1000.
                    long stime = (long) danmakuDraw.getStime();
                    if (DanmakuView.this.danmakuPool.get(Long
                            .valueOf(stime)) == null)
                        DanmakuView.this.danmakuPool.put(
                                Long.valueOf(stime), new ArrayList<DanmakuDraw>());
                    DanmakuView.this.danmakuPool
                            .get(Long.valueOf(stime)).add(danmakuDraw);
                    i++;
                }
                // Resets the ten scrolling lanes and both static stacks so the newly loaded set
                // starts from an empty screen.
                DanmakuView.this.initIndexList();
                if (DanmakuView.this.danmakuEvent != null) {
                    DanmakuView.this.danmakuEvent.onDanmakuLoaded();
                    return;
                }
            }
        }
    };
    int danmakuCount = 0;// 弹幕的数量
    /**
     * Repaints every 25 ms, more often than positions change every 40 ms, so some frames redraw
     * identical positions.
     */
    private TimerTask danmakuDrawTimerTask = new TimerTask() {
        public void run() {
            if (DanmakuView.this.prepared && DanmakuView.this.playing) {
                DanmakuView.this.draw();
            }
        }
    };
    OnDanmakuEvent danmakuEvent = null;
    /**
     * Maps a whole-second start time to the comments due in that second; a null list means none
     * are due.
     */
    HashMap<Long, ArrayList<DanmakuDraw>> danmakuPool = new HashMap<Long, ArrayList<DanmakuDraw>>();// 弹幕的hashMap
    /**
     * Ten scrolling lanes, each ordered by insertion; buffer() reads the last item of a lane to
     * test spacing.
     */
    private ArrayList<ArrayList<DanmakuDraw>> drawList_Scrolling = new ArrayList<ArrayList<DanmakuDraw>>();
    private ArrayList<DanmakuDraw> drawList_Static_Bottom = new ArrayList<DanmakuDraw>();
    private ArrayList<DanmakuDraw> drawList_Static_Top = new ArrayList<DanmakuDraw>();
    private Paint paint;
    /**
     * Callbacks from the socket client; onOpen sends the auth handshake, and onPostSuccess turns
     * the pending command into a pool entry.
     */
    public DanmakuClient.OnClientEvent clientEvent = new DanmakuClient.OnClientEvent() {
        public void onHandShaked() {
            DanmakuView.this.serverHandshake = true;
        }

        public void onOpen() {
            DanmakuView.this.danmakuClient.send(DanmakuView.this
                    .getHandshakeMessage());
        }

        public void onPostFailed() {
            if (DanmakuView.this.danmakuEvent != null) {
                DanmakuView.this.danmakuEvent.onDanmakuPostFailed();
            }
        }

        // Builds the new comment from command, which must be set before this runs, then files it
        // in its second's bucket and re-sorts only that bucket.
        public void onPostSuccess() {
            DanmakuDraw danmakuDraw = new DanmakuDraw(
                    DanmakuView.this.command);
            DanmakuView.this.command = null;
            long stime = (long) danmakuDraw.getStime();
            ArrayList<DanmakuDraw> draws = DanmakuView.this.danmakuPool
                    .get(Long.valueOf(stime));
            if (draws == null) {
                draws = new ArrayList<DanmakuDraw>();
                DanmakuView.this.danmakuPool.put(Long.valueOf(stime),
                        draws);
            }
            draws.add(danmakuDraw);
            DanmakuView view = DanmakuView.this;
            view.danmakuCount = (1 + view.danmakuCount);
            DanmakuView.this.sort(draws);
            if (DanmakuView.this.danmakuEvent != null) {
                DanmakuView.this.danmakuEvent.onDanmakuPostSuccess();
            }
        }
    };
    private Paint strokePaint;
    /**
     * Cycles 1, 2, 3, 4, 5, 1 each time the default case places a scrolling item.
     */
    int yMultiplier = 1;

    /**
     * Set true by the post worker thread after a success and read by post() without waiting for
     * that thread.
     */
    boolean postFlag = false;// 发送弹幕成功 标志位
    private int mode = 3;
    boolean playing = false;
    boolean prepared = false;
    boolean serverHandshake = false;
    /**
     * Playback position in milliseconds; buffer() reads timing / 1000 as the pool key, so 12500
     * reads bucket 12.
     */
    long timing = 0L;

    /**
     * The Handler binds to the looper of the thread that builds the view, so the toasts and the
     * broadcast run there and not on the post worker thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            case 0:// 发送弹幕成功
                String content = message.getData().getString("message");
                DanmakuView.this.sendPostMsg(content, "danmupostok");
                // Toast duration 1 is LENGTH_LONG; the toast text is the object string returned by
                // the server.
                Toast.makeText(DanmakuView.this.getContext(), content, 1)
                        .show();
                break;
            case -1:// 发送弹幕失败 返回服务器 错误 信息
                String desc = message.getData().getString("Desc");
                System.out.println("进入登录失败handler，错误原因为：" + desc);
                Toast.makeText(DanmakuView.this.getContext(),
                        "弹幕发送失败！错误原因为：" + desc, 1).show();
                break;
            case -2:// 弹幕发送失败
                Toast.makeText(DanmakuView.this.getContext(), "弹幕发送失败！",
                        1).show();
                break;
            }
        }
    };

    /**
     * Text sizes are scaled by screen density, so a size-25 comment at density 2 draws at 50 px.
     */
    public DanmakuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.density = context.getResources().getDisplayMetrics().density;
        this.danmakuScale = this.density;
        if (!isInEditMode())
            setZOrderMediaOverlay(true);
        this.surfaceHolder = getHolder();
        // -2 is PixelFormat.TRANSLUCENT, so the cleared surface shows the video beneath it.
        this.surfaceHolder.setFormat(-2);
        this.surfaceHolder
                .addCallback(new SurfaceHolder.Callback() {
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                    {
                        DanmakuView.this.surfaceWidth = width;
                        DanmakuView.this.surfaceHeight = height;
                        // Splits the height into ten rows; a height of 720 gives a 72 px step,
                        // used for lane and stack offsets.
                        DanmakuView.this.surfaceYStep=height/ MAX_LINE;
                    }

                    public void surfaceCreated(SurfaceHolder holder) {}

                    public void surfaceDestroyed(SurfaceHolder holder) {}
                });
        this.strokePaint = new Paint();
        // Opaque black outline paint, drawn under the coloured fill to give scrolling text an
        // edge.
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setStrokeWidth(this.density);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.paint = new Paint();
    }

    /**
     * Places the comments due in the current second; it must run before calculate() and draw() can
     * see them, and it holds the view's lock against those timer threads.
     */
    final synchronized void buffer() {
        ArrayList<DanmakuDraw> line = null;
        long second = this.timing / 1000L;
        ArrayList<DanmakuDraw> pending = this.danmakuPool
                .get(Long.valueOf(second));
        if ((pending != null) && (pending.size() > 0)) {
            for (int i = 0; i < pending.size(); i++) {
                DanmakuDraw danmakuDraw = pending.get(i);
                switch (danmakuDraw.getMode()) {
                // Mode 2 items get no layout and are never added to a draw list.
                case 2:
                    break;
                case 3: {
                    danmakuDraw.x = this.surfaceWidth;
                    danmakuDraw.duration = DURATION_SCROLLING;
                    // Estimates pixel width as one font size per character, so 10 characters at
                    // size 25 and scale 2 give 500 px.
                    danmakuDraw.length = (int) (danmakuDraw
                            .getSize() * danmakuDraw.getMessage().length() * this.danmakuScale);
                    // Per-tick step in pixels; a width of 1080 and a length of 300 give (1080 +
                    // 300) / 150 = 9 px for each 40 ms tick.
                    danmakuDraw.speed = ((this.surfaceWidth + danmakuDraw.length) / SPEED_SCALE);
                    int freeLine = -1;
                    // 逐行查找能放下这条弹幕且不会追上前一条的滚动行
                    for (int lineIndex = 0; lineIndex < MAX_LINE; lineIndex++) {
                        // Lanes are tried from 0 upward, and freeLine keeps the last usable lane
                        // seen before the first blocking lane, so with all lanes empty it ends at
                        // 9.
                        line = this.drawList_Scrolling.get(lineIndex);
                        if (line.size() > 0) {
                            DanmakuDraw last = line.get(line.size() - 1);
                            // The lane blocks if the new item's left edge would not be past the
                            // last item's right edge.
                            if (danmakuDraw.x <= last.right())
                                break;
                            // A new item that is no faster than the last one can never catch it,
                            // so the lane is usable.
                            if (danmakuDraw.speed <= last.speed) {
                                freeLine = lineIndex;
                            } else {
                                // Ticks to close the gap against ticks to cross the screen; a gap
                                // of 200 at speeds 10 and 8 gives 100, and a width of 1000 / 10
                                // also gives 100, so the lane blocks.
                                if ((danmakuDraw.x - last.right())
                                        / (danmakuDraw.speed - last.speed) <= this.surfaceWidth
                                        / danmakuDraw.speed)
                                    break;
                                freeLine = lineIndex;
                            }
                        } else {
                            freeLine = lineIndex;
                        }
                    }
                    // With no usable lane the comment is dropped for good, since its second's
                    // bucket is not read again.
                    if (freeLine > -1) {
                        danmakuDraw.y = ((int) (this.surfaceYStep * freeLine + danmakuDraw
                                .getSize() * this.danmakuScale));
                        this.drawList_Scrolling.get(freeLine).add(danmakuDraw);
                    }
                    break;
                }
                // Bottom stack: centred horizontally, with each new item one step higher than the
                // stack's current count.
                case POSITION_BOTTOM:
                    danmakuDraw.duration = DURATION_STATIC;
                    danmakuDraw.length = (int) (danmakuDraw
                            .getSize() * danmakuDraw.getMessage().length() * this.danmakuScale);
                    danmakuDraw.x = ((this.surfaceWidth - danmakuDraw.length) / 2);
                    // Baseline rises by count * step plus text size; with a 720 px height, a 72 px
                    // step, two items and a 50 px size it is 720 - 194 = 526.
                    danmakuDraw.y = (this.surfaceHeight - (int) (this.drawList_Static_Bottom
                            .size() * this.surfaceYStep + danmakuDraw
                            .getSize() * this.danmakuScale));
                    this.drawList_Static_Bottom.add(danmakuDraw);
                    break;
                // Top stack: centred, with the baseline one step lower per item already shown,
                // starting one text size below the top edge.
                case POSITION_TOP:
                    danmakuDraw.duration = DURATION_STATIC;
                    danmakuDraw.length = (int) (danmakuDraw
                            .getSize() * danmakuDraw.getMessage().length() * this.danmakuScale);
                    danmakuDraw.x = ((this.surfaceWidth - danmakuDraw.length) / 2);
                    danmakuDraw.y = ((int) (this.drawList_Static_Top
                            .size() * this.surfaceYStep + danmakuDraw
                            .getSize() * this.danmakuScale));
                    this.drawList_Static_Top.add(danmakuDraw);
                    break;
                // Same lane search as the case above, but the lane offset is measured up from the
                // bottom edge and then shifted down 20 px.
                default: {
                    danmakuDraw.x = this.surfaceWidth;
                    danmakuDraw.duration = DURATION_SCROLLING;
                    danmakuDraw.length = (int) (danmakuDraw
                            .getSize() * danmakuDraw.getMessage().length() * this.danmakuScale);
                    danmakuDraw.speed = ((this.surfaceWidth + danmakuDraw.length) / SPEED_SCALE);
                    int freeLine = -1;
                    for (int lineIndex = 0; lineIndex < MAX_LINE; lineIndex++) {
                        line = this.drawList_Scrolling.get(lineIndex);
                        if (line.size() > 0) {
                            DanmakuDraw last = line.get(line.size() - 1);
                            if (danmakuDraw.x <= last.right()) {
                                danmakuDraw.y += lineIndex * 50;
                                break;
                            }
                            if (danmakuDraw.speed <= last.speed) {
                                freeLine = lineIndex;
                            } else {
                                if ((danmakuDraw.x - last.right())
                                        / (danmakuDraw.speed - last.speed) <= this.surfaceWidth
                                        / danmakuDraw.speed)
                                    break;
                                freeLine = lineIndex;
                            }
                        } else {
                            freeLine = lineIndex;
                        }
                    }
                    if (freeLine > -1) {
                        int offset = (int) (this.surfaceYStep * freeLine + danmakuDraw
                                .getSize() * this.danmakuScale);
                        danmakuDraw.y = (this.surfaceHeight - offset);
                        danmakuDraw.y += 20;
                        if (this.yMultiplier == 5)
                            this.yMultiplier = 1;
                        else
                            this.yMultiplier = (1 + this.yMultiplier);
                        this.drawList_Scrolling.get(freeLine).add(danmakuDraw);
                    }
                    break;
                }
                }
            }
        }
    }

    /**
     * Advances all items by one 40 ms tick; it takes the same lock as buffer() and draw().
     */
    final synchronized void calculate() {
        calculateScrolling();
        calculateStatic(this.drawList_Static_Top);
        calculateStatic(this.drawList_Static_Bottom);
    }

    private void calculateScrolling() {
        for (int i = 0; (i < this.drawList_Scrolling.size()) && this.playing; i++) {
            ArrayList<DanmakuDraw> line = this.drawList_Scrolling
                    .get(i);
            if ((line == null) || (line.size() <= 0))
                continue;
            for (int j = 0; (j < line.size()) && this.playing; j++) {
                DanmakuDraw danmakuDraw = line.get(j);
                // An item is removed one tick after its duration reaches zero or below, so a
                // scrolling item lasts about 151 ticks.
                if (danmakuDraw.duration <= -CALCULATE_INTERVAL)
                    line.remove(danmakuDraw);
                else {
                    danmakuDraw.duration -= CALCULATE_INTERVAL;
                    // x moves left by speed each tick and ends near -length, fully off screen when
                    // removed.
                    danmakuDraw.x -= danmakuDraw.speed;
                }
            }
        }
    }

    /**
     * Static items do not move; only their remaining duration counts down until removal.
     */
    private void calculateStatic(ArrayList<DanmakuDraw> draws) {
        if ((draws == null) || (draws.size() <= 0))
            return;
        for (int i = 0;; i++) {
            if ((i >= draws.size()) || (!this.playing))
                return;
            DanmakuDraw danmakuDraw = draws.get(i);
            if (danmakuDraw.duration <= -CALCULATE_INTERVAL)
                draws.remove(i);
            else
                danmakuDraw.duration -= CALCULATE_INTERVAL;
        }
    }

    private void drawScrolling(Canvas canvas) {
        for (int i = 0; (i < this.drawList_Scrolling.size()) && this.playing; i++) {
            ArrayList<DanmakuDraw> line = this.drawList_Scrolling
                    .get(i);
            if ((line == null) || (line.size() <= 0))
                continue;
            for (int j = 0; (j < line.size()) && this.playing; j++) {
                DanmakuDraw danmakuDraw = line.get(j);
                // Scrolling text is hidden in MODE_QUITE; otherwise the black outline is drawn
                // first and the coloured fill over it at the same baseline.
                if (this.mode > MODE_QUITE) {
                    float f = danmakuDraw.getSize() * this.danmakuScale;
                    this.strokePaint.setTextSize(f);
                    canvas.drawText(danmakuDraw.getMessage(),
                            danmakuDraw.x, danmakuDraw.y,
                            this.strokePaint);
                    this.paint.setTextSize(f);
                    this.paint.setColor(danmakuDraw.getColor());
                    canvas.drawText(danmakuDraw.getMessage(),
                            danmakuDraw.x, danmakuDraw.y, this.paint);
                }
            }
        }
    }

    private void drawStatic(Canvas canvas,
            ArrayList<DanmakuDraw> draws) {
        if ((draws == null) || (draws.size() <= 0))
            return;
        for (int i = 0;; i++) {
            if ((i >= draws.size()) || (!this.playing))
                return;
            DanmakuDraw danmakuDraw = draws.get(i);
            // Static top and bottom text shows only in MODE_ALL.
            if (this.mode <= MODE_FILM)
                continue;
            this.paint.setTextSize(danmakuDraw.getSize()
                    * this.danmakuScale);
            this.paint.setColor(danmakuDraw.getColor());
            canvas.drawText(danmakuDraw.getMessage(),
                    danmakuDraw.x, danmakuDraw.y, this.paint);
        }
    }

    
    /**
     * The handshake check value is the decimal string of the hash of the IP address joined with a
     * fixed string.
     */
    private static String getCk(String ipAddress) {
        return String.valueOf(getHash(ipAddress + "CK_SALT_PLACEHOLDER"));
    }

    /**
     * Returns null when no IP address is available; otherwise it returns a JSON object whose
     * command field holds a second JSON object serialised as a string, with action set to auth.
     */
    final String getHandshakeMessage() {
        String ipAddress = NetUtil.getIpAddress();
        String handshake=null;
        if(ipAddress!=null){
            JsonObject authCommand = new JsonObject();
            authCommand.addProperty("client_ck", getCk(ipAddress));
            authCommand.addProperty("vid", this.danmakuId);
            authCommand.addProperty("vlength", this.vlength);
            // Time is Unix seconds, taken when the message is built.
            authCommand.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000L));
            authCommand.addProperty("uname", "guest");
            authCommand.addProperty("client", ipAddress);
            JsonObject authMessage = new JsonObject();
            authMessage.addProperty("command", GsonUtil.toJson(authCommand));
            authMessage.addProperty("action", "auth");
            handshake = GsonUtil.toJson(authMessage);
        }
        return handshake;
    }

    // 简单的字符串哈希：hash = hash * 33 + c
    private static int getHash(String text) {
        int i = 0;
        for (int j = 0; j < text.length(); j++)
            i += (i << 5) + text.charAt(j);
        return i;
    }

    /**
     * Rebuilds exactly ten empty lanes that buffer() indexes from 0 to 9, so it must run before
     * buffer() places anything.
     */
    final synchronized void initIndexList() {
        this.drawList_Scrolling.clear();
        for (int i = 0; i < MAX_LINE; i++)
            this.drawList_Scrolling.add(new ArrayList<DanmakuDraw>());
        this.drawList_Static_Top = new ArrayList<DanmakuDraw>();
        this.drawList_Static_Bottom = new ArrayList<DanmakuDraw>();
    }

    /**
     * Sends the content as the extra "content" on a broadcast with the given action string.
     */
    final void sendPostMsg(String content, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("content", content);
        getContext().sendBroadcast(intent);
        System.out.println("DanmakuView 976 发送广播的内容为：" + content);
    }

    /**
     * Orders by ascending getStime using the difference cast to int.
     */
    final void sort(ArrayList<DanmakuDraw> draws) {
        Collections.sort(draws, new Comparator<DanmakuDraw>() {
            public int compare(DanmakuDraw first, DanmakuDraw second) {
                return first.getStime() != second.getStime()
                        ? (int) (first.getStime() - second.getStime()) : 0;
            }
        });
    }

    public void destroy() {
        this.danmakuPool.clear();
        this.drawList_Scrolling.clear();
        this.drawList_Static_Top.clear();
        this.drawList_Static_Bottom.clear();
    }

    /**
     * Only paints while the view is VISIBLE (0); it locks the canvas, clears it to transparent,
     * draws, then posts it.
     */
    public synchronized void draw() {
        if ((getVisibility() != 0) || (this.surfaceHolder == null))
            return;
        Canvas canvas = this.surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawScrolling(canvas);
            drawStatic(canvas, this.drawList_Static_Top);
            drawStatic(canvas, this.drawList_Static_Bottom);
        }
        if ((canvas == null) || (this.surfaceHolder == null))
            return;
        this.surfaceHolder.unlockCanvasAndPost(canvas);
    }

    public int getCount() {
        return this.danmakuCount;
    }

    /**
     * 8 is View.GONE; the timers keep running, but draw() returns early while hidden.
     */
    public void hideDanmaku() {
        setVisibility(8);
    }

    public void initWebSocket(Context context, long l){}

    /**
     * Remembers the id for the handshake, then starts an asynchronous fetch whose result arrives
     * in danmakuCallBack.
     */
    public void load(String id) {
        this.danmakuId = id;
        String str = API
                .fix(ServerSetting.at("http://203.0.113.10:1080/api/get_msg?video_id=") + id);
        API.getInstance().get(str, null, this.danmakuCallBack);// 开始加载弹幕
    }

    /**
     * Has no effect before start(); clearing playing freezes buffering, motion and painting at the
     * current state.
     */
    public void pause() {
        if (this.prepared)
            this.playing = false;
    }

    /**
     * Returns at once with the current postFlag, while the request runs on a new thread and
     * reports its outcome through mHandler.
     */
    public boolean post(Framework_Activity activity, String postMessage) {
        System.out.println("进入DanmakuView的post方法 paramString 为：" + postMessage);
        this.postMessage = postMessage;
        this.msg = postMessage;
        // Sends the playback position in seconds as a float string, so 12000 ms becomes "12.0".
        this.time = String.valueOf((float) timing / 1000);
        this.vid = PlayerActivity.vid;
        new Thread() {
            @Override
            public void run() {
                System.out.println("转码后的msg为：" + msg);
                uri = ServerSetting.at("http://203.0.113.10:1080/api/post_msg");
                Map<String, String> postMap = new HashMap<String, String>();
                postMap.put("msg", msg);
                postMap.put("time", time);
                postMap.put("video_id", vid);

                postDanmukuInfo = HttpProvider.postDanmuku(uri, postMap);

                Message message = new Message();
                // Only Retn values 0 and -1 produce a message; any other value leaves the user
                // without feedback.
                if (0 == postDanmukuInfo.getRetn()) {
                    postFlag = true;
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("message",
                            (String) postDanmukuInfo.getObject());
                    message.setData(bundle);// bundle类似于Map的集合，存储参数。
                    mHandler.sendMessage(message);// 发送handler消息
                } else if (-1 == postDanmukuInfo.getRetn()) {
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("Desc", postDanmukuInfo.getDesc());
                    message.setData(bundle);
                    mHandler.sendMessage(message);// 发送handler消息
                }
            }
        }.start();
        return postFlag;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnDanmakuEvent(OnDanmakuEvent danmakuEvent) {
        this.danmakuEvent = danmakuEvent;
    }

    /**
     * Has no effect before start(), since prepared must already be true.
     */
    public void setPlayMark() {// 设置播放的标志，可播放
        if (this.prepared)
            this.playing = true;
    }

    /**
     * Jumping the position clears every lane and stack, so comments on screen vanish and the new
     * second's comments appear on the next buffer run.
     */
    public void setTiming(long timing) {
        this.timing = timing;
        initIndexList();
    }

    public void showDanmaku() {// 弹幕显示
        setVisibility(0);
    }

    /**
     * Each TimerTask can be scheduled only once, so calling start again on the same view, even
     * after stop, throws IllegalStateException.
     */
    public void start() {// 开启弹幕的界面
        this.prepared = true;
        this.danmakuBufferTimer = new Timer();
        this.danmakuBufferTimer.schedule(this.danmakuBufferTimerTask, 0L, 1000L);
        this.danmakuCalculateTimer = new Timer();
        this.danmakuCalculateTimer.schedule(this.danmakuCalculateTimerTask, 0L,
                CALCULATE_INTERVAL);
        this.danmakuDrawTimer = new Timer();
        this.danmakuDrawTimer.schedule(this.danmakuDrawTimerTask, 0L,
                DRAW_INTERVAL);
    }

    /**
     * Clearing both flags first makes any timer run already queued return without work; cancelled
     * timers cannot be restarted.
     */
    public void stop() {// 停止弹幕
        this.prepared = false;
        this.playing = false;
        if (this.danmakuBufferTimer != null)
            this.danmakuBufferTimer.cancel();
        if (this.danmakuCalculateTimer != null)
            this.danmakuCalculateTimer.cancel();
        if (this.danmakuDrawTimer != null)
            this.danmakuDrawTimer.cancel();
        if (this.danmakuClient != null)
            this.danmakuClient.close();
    }

    /**
     * Adds layout state to a comment: x and y are the text baseline in pixels, length is the
     * estimated width, speed is pixels per tick, and duration is the milliseconds left.
     */
    class DanmakuDraw extends Danmaku {
        public int duration;
        public int length;
        public int speed;
        public int x;
        public int y;

        public DanmakuDraw(JsonObject command) {
            super(command);
        }

        public DanmakuDraw(String attributes, String message) {
            super(attributes, message);
        }

        /**
         * Right edge in pixels, used by buffer() to test whether a new item would overlap the last
         * one in a lane.
         */
        public int right() {
            return this.x + this.length;
        }
    }
}
