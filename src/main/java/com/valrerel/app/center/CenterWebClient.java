package com.valrerel.app.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrerel.app.ArticleActivity;
import com.valrerel.app.ImageActivity;
import com.valrerel.app.R;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.json.ArticleInfo;
import com.valrerel.app.widget.ShareDialog;
import com.jalnorix.bbs.util.UiUtils;

import java.net.URLDecoder;

/**
 * Routes custom schemes from the page to native screens and shows a local error page when a load
 * fails.
 */
class CenterWebClient extends WebViewClient {

	final CenterWebCenterActivity activity;
	
	CenterWebClient(CenterWebCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
    	activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
    	activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		String html = "<html>" +
				"<script>" +
					"function back(){" +
						"location.href='tq://close'" +
					"} " +
					"function reload(){" +
						"location.href='" + escapeJsString(failingUrl) + "';" +
					"}" +
				"</script>" +
				"<body>" +
				"<h2>页面加载出错啦！</h2>" +
				"<a href='#' onclick='reload();'>重试</a>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
				"<a href='#' onclick='back();'>返回</a>" +
				"</body></html>";
		activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ':' || c == '.' || c == '-' || c == '_' || c == '?' || c == '=' || c == '#' || c == '%' || c == ',' || c == '~') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	//判断加载链接
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// An empty URL matches none of the prefixes and falls through to the default handling.
		if("" != url && null != url){
			if(url.startsWith("api://")) {//打开程序API或列表
				try {
					url = URLDecoder.decode(url.replace("api://", ""), "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity.context, ArticleActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
				return true;
			} else if(url.startsWith("img://")){//打开内置图片查看器
				try {
					url = URLDecoder.decode(url.replace("img://", ""), "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity.context, ImageActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent); 
				return true;
			} else if(url.endsWith(".mp3")) {//播放mp3音乐
				activity.playMusic(url);
				return true;
			} else if(url.startsWith("tq://")) {//打开内部功能
				if(url.startsWith("tq://login")) {//打开登录窗口
					try {
						UiUtils.gotoLoginActivity(activity.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(url.startsWith("tq://close")) {//关闭WebView
					activity.finish();
				} else if(url.startsWith("tq://avatar")) {//选择头像
					activity.startActivity(new Intent(view.getContext(), CenterSettingActivity.class));
				} else if(url.startsWith("tq://profile")) {//打开个人资料
					Intent intent = new Intent(view.getContext(), CenterSettingActivity.class);
					activity.startActivity(intent);
				} else if(url.startsWith("tq://pay")) {//兑换
					activity.showToast("此功能暂未开放");
				} else if(url.startsWith("tq://clipboard")) {//复制到剪贴板
		    		// Clipboard text is not URL-decoded, unlike the toast and share payloads.
		    		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		    		clipboard.setText(url.replace("tq://clipboard/", ""));
		    		activity.showToast("已复制: "+url.replace("tq://clipboard/", ""));
				} else if(url.startsWith("tq://toast")) {//弹出提示
					try {
						String message = URLDecoder.decode(url.replace("tq://toast/", ""), "utf-8");
						activity.showToast(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(url.startsWith("tq://share")) {//打开分享界面
					try {
						String params = URLDecoder.decode(url.replace("tq://share/?", ""), "utf-8");
						String[] fields = params.split("&");
						ArticleInfo info = new ArticleInfo();
						for(String s:fields) {
							String[] values = s.split("=");
							if("text".equals(values[0])) {
								info.weibotext = values[1];
							} else if("img".equals(values[0])) {
								info.weiboimg = values[1];
							} else if("url".equals(values[0])) {
								info.visiturl = values[1];
							}
						}
						new ShareDialog(activity.context, info, R.layout.center_share_dialog).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(url.startsWith("tq://uploadimage")){//选择上传图片
					try {
						// The decoded g parameter becomes pendingUrl, the target the upload thread
						// posts the image to.
						activity.pendingUrl = URLDecoder.decode(url.replace("tq://uploadimage/?g=", ""), "utf-8");
						activity.showAvatarChooser();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(url.startsWith("tq://hidebar")){//隐藏页面标题栏
					activity.loadingLayout.setVisibility(View.GONE);
				}
				return true;
			} else if(url.startsWith("http://www.gamesite.example") && url.endsWith(".html")){
				url = String.format("http://www.gamesite.example/api/g/post/?n=%s",url.replace("http://www.gamesite.example/", "").replace(".html", ""));
				//打开内部网页
				Intent intent = new Intent(activity.context, ArticleActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
				return true;
			} else if(url.startsWith("http://v.youku.com/v_show/id_") && url.endsWith(".html")) {
				// The id between id_ and .html becomes the vid of the m3u8 URL handed to
				// openVideo.
				url = String.format("http://v.youku.com/player/getRealM3U8/vid/%s/type/mp4/v.m3u8",url.replace("http://v.youku.com/v_show/id_", "").replace(".html", ""));
				//播放网络视频
				LinkOpener.openVideo(activity.context, url);
				return true;
			}
		}
		// Anything unmatched gets the default WebViewClient behavior.
		return super.shouldOverrideUrlLoading(view, url);
	}

	
	
}
