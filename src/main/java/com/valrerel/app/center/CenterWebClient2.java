package com.valrerel.app.center;

import android.app.Activity;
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
import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.ThirdPartyLogin;
import com.valrerel.app.json.ArticleInfo;
import com.valrerel.app.widget.ShareDialog;

import java.net.URLDecoder;

/**
 * Web View Client
 */
class CenterWebClient2 extends WebViewClient {
	
	/**
	 * The activity whose webView, loadView, currentUrl and uploadUrl fields this client reads and
	 * writes.
	 */
	final CenterHomeActivity activity;
	
	CenterWebClient2(CenterHomeActivity overrideActivity) {
		this.activity = overrideActivity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadView.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
			String errData = "<html><script>function back(){location.href='tq://close'} function reload(){location.href='"+escapeJsString(failingUrl)+"';}</script><body><h2>页面加载出错啦！</h2><a href='#' onclick='reload();'>重试</a>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href='#' onclick='back();'>返回</a></body></html>";
			activity.webView.loadDataWithBaseURL(null,errData, "text/html", "utf-8",null);
	}
	
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true consumes the navigation, so a null or empty URL loads nothing.
		if ("" == url || null == url) return true;
		if (url.startsWith("api://")) {
			try {
				url = URLDecoder.decode(url.replace("api://",""),"utf-8");
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			Intent intent = new Intent(activity.context,ArticleActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			return true;
		} else if (url.startsWith("img://")) {
			try {
				url = URLDecoder.decode(url.replace("img://",""),"utf-8");
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			Intent intent = new Intent(activity.context,ImageActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			return true;
		} else if (url.endsWith(".mp3")) {
			activity.playAudio(url);
			return true;
		} else if (url.startsWith("tq://")) {
			if (url.startsWith("tq://login")) {
				try {
	                url = URLDecoder.decode(url, "utf-8");
	                String loginUrl = url.replace("tq://login/","");
	                new LoadingDialog(activity.context,loginUrl).show();
				} catch (Exception exc) {
				    exc.printStackTrace();
				}
			} else if (url.startsWith("tq://close")) {
				activity.finish();
			} else if (url.startsWith("tq://avatar")) {
				Intent intent = new Intent(view.getContext(), CenterSettingActivity.class);
				activity.startActivity(intent);
			} else if (url.startsWith("tq://profile")) {
				Intent intent = new Intent(view.getContext(), CenterSettingActivity.class);
				activity.startActivity(intent);
			} else if (url.startsWith("tq://pay")) {
				activity.showToast("此功能暂未开放");
			} else if (url.startsWith("tq://clipboard")) {
				ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(url.replace("tq://clipboard/", ""));
				activity.showToast("已复制: "+url.replace("tq://clipboard/", ""));
			} else if (url.startsWith("tq://toast")) {
                try {
                    url = url.replace("tq://toast/", "");
                    url = URLDecoder.decode(url, "utf-8");
                    activity.showToast(url);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
			} else if (url.startsWith("tq://share")) {
			    try {
    	            url = url.replace("tq://share/?", "");
    	            url = URLDecoder.decode(url, "utf-8");
    	            String[] params = url.split("&");
    	            ArticleInfo articleInfo = new ArticleInfo();
    	            for(String param : params) {
    	                String[] paramPair = param.split("=");
    	                if("text".equals(paramPair[0])) {
    	                    articleInfo.weibotext = paramPair[1];
    	                } else if("img".equals(paramPair[0])) {
    	                    articleInfo.weiboimg = paramPair[1];
    	                } else if("url".equals(paramPair[0])) {
    	                    articleInfo.visiturl = paramPair[1];
    	                }
    	            }
    	            ShareDialog shareDialog = new ShareDialog(activity.context, articleInfo, R.layout.center_share_dialog);
    	            shareDialog.show();
			    } catch (Exception exc) {
			        exc.printStackTrace();
			    }
			}  else if (url.startsWith("tq://uploadimage")) {
                try {
                    // Everything after "?g=" is decoded as one value and stored on the activity
                    // before uploadImage() is called.
                    activity.uploadUrl = URLDecoder.decode(url.replace("tq://uploadimage/?g=", ""), "utf-8");
                    activity.uploadImage();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            } else if (url.startsWith("tq://hidebar")) {
                activity.loadView.setVisibility(View.GONE);
            }  else if (url.startsWith("tq://nav")) {
                activity.navigate(url);
            } else if (url.startsWith("tq://point")) {
                activity.handlePoint(url);
            }  else if (url.startsWith("tq://thirdparty-bind")) {
                Intent intent = new Intent(activity.context, CenterLoginActivity.class);
                intent.putExtra("action", 1);
                activity.startActivity(intent);
            } else if (url.startsWith("tq://installed-packages")) {
                activity.showInstalledPackages();
            } else if (url.startsWith("tq://launch")) {
                activity.launchApp(url);
            }
			return true;
		} else if (url.contains("tq.gamesite.example")) {
			if (url.startsWith(ServerSetting.at(AppConfig2.tqHost) + "/Account/Logout")) {
				LogoutThread t = new LogoutThread(this);
				t.start();
				ThirdPartyLogin.clearLogin((Activity) activity.context);
			}
			activity.currentUrl = url;
			return super.shouldOverrideUrlLoading(view, url);
		} else if (url.startsWith("http://www.gamesite.example") && url.endsWith(".html")) {
			url = String.format("http://www.gamesite.example/api/g/post/?n=%s", url.replace("http://www.gamesite.example/","").replace(".html", ""));
			Intent intent = new Intent(activity.context,ArticleActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			return true;
		} else if (url.startsWith("http://v.youku.com/v_show/id_") && url.endsWith(".html")) {
			// Example: ".../v_show/id_XYZ.html" becomes
			// ".../player/getRealM3U8/vid/XYZ/type/mp4/v.m3u8", which LinkOpener.openVideo opens.
			url = String.format("http://v.youku.com/player/getRealM3U8/vid/%s/type/mp4/v.m3u8", url.replace("http://v.youku.com/v_show/id_","").replace(".html", ""));
			LinkOpener.openVideo(activity.context, url);
			return true;
		} else {
			LinkOpener.openLink(activity.context, url, false);
			return true;
		}
	}
	
}
