package com.jalnorix.bbs.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.ArticleInfo;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CenterWebCenterActivity extends BaseActivity {
    WebView webview;
    ImageView btnBack, btnRefresh;
    RelativeLayout webloadview;
    LinearLayout headlayout;
    /**
     * The one MediaPlayer shared by playaudio, onKeyDown and onDestroy; each of them releases it
     * and sets it back to null, so a non-null value always holds native resources.
     */
    MediaPlayer player;
    public final static int URL_CENTER = 0;
    public final static int URL_ASK = 1;
    public final static int URL_TUCAO = 2;

    public final static int URL_REDIRECT = -1;
    public final static int URL_ASSET = -2;

    /**
     * Action the WebViewRedirectReceiver is registered for in onCreate; a broadcast with this
     * action makes the open page navigate.
     */
    public final static String BroadCast_RedirectUrl = "tq.redirect_url";

    int url_type;
    String redirect_url = "", asset_url = "";
    String gameId = "";
    String title = "";
    TextView tvTitle;
    /**
     * Set in onCreate when the title extra contains "1"; decides whether an .../Account link
     * closes this screen or opens the user info screen.
     */
    boolean isFromUser = false;
    WebViewRedirectReceiver webViewRedirectReceiver;
    private MyHeaderChildLayout myHeaderLayout;

    /**
     * Must run after setContentView because it looks up views by id; onCreate calls it before the
     * first loadUrl so the client, download listener and touch listener are attached before any
     * page loads.
     */
    private void InitWebView() {

        webview = (WebView) findViewById(R.id.webView_luck);
        webloadview = (RelativeLayout) findViewById(R.id.webloadview);

        WebSettings webSettings = webview.getSettings();
        // JavaScript is needed by the inline error page as well as by loaded pages, since its
        // retry and back links work only through script.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setUserAgentString(AppConstants.USER_AGENT);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loading is shown in onPageStarted and dismissed here, so each started load is
                // paired with one dismissal when it finishes.
                Loading.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Loading.showLoading(context);
                Loading.setLoadingIsOperate(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // keep the failing URL inside the script's string literal
                String safeUrl = failingUrl == null ? "null"
                        : failingUrl.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c");
                String errorHtml = "<html><script>function back(){location.href='tq://close'} " +
                        "function reload(){location.href='" + safeUrl + "';}</script>" +
                        "<body>" +
                        "<h2>页面加载出错啦！</h2>" +
                        "<a href='#' onclick='reload();'>重试</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                        "<a href='#' onclick='back();'>返回</a>" +
                        "</body></html>";

                webview.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UiUtils.log("webview_url", "######=======> webview_url: " + url);
                if ("" == url || null == url) {
                    webview.loadUrl(url);
                    return true;
                }
                // Branches are tested in order and only the first match runs, so the prefix and
                // suffix checks here decide which handler wins when a URL fits several.
                if (url.startsWith("api://")) {
                    try {
                        String u = url.replace("api://", "");
                        URLDecoder.decode(u, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("img://")) {
                    try {
                        String u = url.replace("img://", "");
                        URLDecoder.decode(u, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.endsWith(".mp3")) {
                    String audio = url;
                    playaudio(audio);
                } else if (url.startsWith("tq://")) {
                    if (url.startsWith("tq://login")) {
                        try {
                            String u = url;
                            String murl = URLDecoder.decode(u, "utf-8");
                            String luckUrl = murl.replace("tq://login/", "");
                            UiUtils.gotoLoginActivity(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("tq://close")) {
                        finish();
                    } else if (url.startsWith("tq://avatar")) {
                        // not handled
                    } else if (url.startsWith("tq://profile")) {
                        // Opens the profile editor with the global AppConstants.userInfo passed
                        // under the key "data".
                        Intent i = new Intent(context, EditUserInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("data", AppConstants.userInfo);
                        i.putExtras(b);
                        startActivity(i);
                    } else if (url.startsWith("tq://pay")) {
                        // not handled
                    }
                    else if (url.startsWith("tq://clipboard")) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(url.replace("tq://clipboard/", ""));
                    } else if (url.startsWith("tq://toast")) {
                        try {
                            String u = url.replace("tq://toast/", "");
                            String message = URLDecoder.decode(u, "utf-8");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("tq://share")) {
                        //tq://share/?img=imgpath&text=text&url=url
                        try {
                            String u = url.replace("tq://share/?", "");
                            String murl = URLDecoder.decode(u, "utf-8");
                            String[] params = murl.split("&");
                            ArticleInfo info = new ArticleInfo();
                            for (String param : params) {
                                String[] kv = param.split("=");
                                if ("text".equals(kv[0])) {
                                    info.weibotext = kv[1];
                                }
                                if ("img".equals(kv[0])) {
                                    info.weiboimg = kv[1];
                                }
                                if ("url".equals(kv[0])) {
                                    info.visiturl = kv[1];
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("tq://point")) {
                        // notify the check-in receivers
                        UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckin");
                        UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebCheckinMain");
                    } else if (url.startsWith("tq://uploadimage")) {
                        try {
                            String u = url.replace("tq://uploadimage/?g=", "");
                            gameId = URLDecoder.decode(u, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("tq://hidebar")) {
                        // Hides the loading view so the page is shown without it.
                        webloadview.setVisibility(View.GONE);
                    }
                } else if (url.startsWith("http://www.board.example") && url.endsWith(".html")) {
                    String aid = url.replace("http://www.board.example/", "").replace(".html", "");
                    String newUrl = String.format("http://www.board.example/api/g/post/?n=%s", aid);
                } else if (url.startsWith("http://v.youku.com/v_show/id_") && url.endsWith(".html")) {
                    String vid = url.replace("http://v.youku.com/v_show/id_", "").replace(".html", "");
                    String m3u8 = String.format("http://v.youku.com/player/getRealM3U8/vid/%s/type/mp4/v.m3u8", vid);
                } else if (url.startsWith("http://") && url.endsWith("/Account")) {
                    if (isFromUser) {
                        finish();
                    } else {
                        UiUtils.gotoUserinfoActivity(context, 0);
                    }
                } else if (url.startsWith("http://games.board.example/Game/Plugin/")) {
                    String worshop = url.replace("http://games.board.example/Game/Plugin/", "http://games.board.example/Game/PluginBox/");
                } else {
                    // Any URL not matched above is loaded in this same WebView; since the method
                    // returns true, the WebView never navigates by itself and every page change
                    // goes through loadUrl here.
                    webview.loadUrl(url);
                }
                return true;
            }
        });

        // Downloads are not handled here; the URL is broadcast under the key "downloadUrl" with
        // the WebDownload action for another receiver to act on.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                UiUtils.log("===========>监听到下载链接：" + url);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("downloadUrl", url);
                UiUtils.sendReceiver(context, "com.jalnorix.bbs.action.WebDownload", data);
            }
        });
        // Asks for focus on touch down and up so the WebView holds focus for page input; returning
        // false lets the WebView still process the touch itself.
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    final void playaudio(String audio) {
        if (audio == "" || audio == null) {
            return;
        }
        try {
            if ((audio.contains("http://") || audio.contains("https://")) && audio.contains(".mp3")) {
                Uri uri = Uri.parse(audio);
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                // MediaPlayer.create returns an already prepared player
                player = MediaPlayer.create(getBaseContext(), uri);
                player.setVolume(0.9f, 0.9f);
                player.start();
            } else if (audio.contains(".mp3")) {
                String path = audio.replace("file:///android_asset/", "");
                // 获取assets目录下的音频文件
                AssetFileDescriptor fd = getAssets().openFd(path);
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                player = new MediaPlayer();
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                player.setVolume(0.9f, 0.9f);
                // A player built with new MediaPlayer() must be prepared before start; prepare
                // blocks until the local asset is ready.
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck);

        webViewRedirectReceiver = new WebViewRedirectReceiver(this);
        registerReceiver(webViewRedirectReceiver, new IntentFilter(BroadCast_RedirectUrl), Context.RECEIVER_NOT_EXPORTED);

        // url_type defaults to 0 when the extra is absent; title is made non-null below so the
        // indexOf check cannot fail.
        url_type = getIntent().getIntExtra("url_type", 0);
        redirect_url = getIntent().getStringExtra("redirect_url");
        asset_url = getIntent().getStringExtra("asset_url");
        title = getIntent().getStringExtra("title");
        title = null == title ? "" : title;
        if (title.indexOf("1") != -1) {
            // Example: a title of "Profile1" is cut at the first "1" to "Profile" and marks the
            // screen as opened from the user page.
            title = title.substring(0, title.indexOf("1"));
            isFromUser = true;
        }
        InitWebView();
        // This first load comes straight from code, so it does not pass through
        // shouldOverrideUrlLoading; only later navigations inside the page do.
        webview.loadUrl(redirect_url);

        myHeaderLayout = (MyHeaderChildLayout) findViewById(R.id.header);
        myHeaderLayout.setTitleText(title);
        myHeaderLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the page content with an empty document as the activity is destroyed.
        webview.loadData("<a></a>", "text/html", "utf-8");
        if (player != null) {
            player.release();
            player = null;
        }
        if (webViewRedirectReceiver != null) {
            // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive
            // the activity.
            unregisterReceiver(webViewRedirectReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops and frees any playing audio before the default back handling runs, so sound does
        // not continue after leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && player != null) {
            player.stop();
            player.release();
            player = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static nested class that holds the activity in a field and reaches its WebView through it.
     */
    public static class WebViewRedirectReceiver extends BroadcastReceiver {
        final CenterWebCenterActivity activity;

        public WebViewRedirectReceiver(CenterWebCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String redirect_url = intent.getStringExtra("redirect_url");
            // Asks UserConnection for the URL to show and loads it in the activity's WebView; that
            // load then passes through the activity's WebViewClient like any other.
            String luckUrl = (new UserConnection(context)).getLuckUrl();
            activity.webview.loadUrl(luckUrl);
        }
    }
}
