/*
 * Application object that keeps a static reference to itself and holds app-wide state. That state
 * covers the managers, the channel, color and family lists from the remote config, read and liked
 * article ids, and device, version and channel identifiers. onCreate sets the instance first,
 * since later steps call getInstance, then builds the managers, starts background threads for
 * chatroom data and the config download, reads package info and initializes the image loader.
 * Liked and read ids are kept as AppConfig2 strings, with each id wrapped as #id# and joined by
 * underscores. loadConfig replaces the lists and broadcasts a channel refresh so that open screens
 * rebuild.
 */
package com.valrerel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrerel.app.data.ChatroomRepository;
import com.valrerel.app.core.CacheManager;
import com.valrerel.app.core.ChannelReadStore;
import com.valrerel.app.core.ColorManager;
import com.valrerel.app.core.SessionManager;
import com.valrerel.app.core.SettingsManager;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.BitmapDownloader;
import com.valrerel.app.d.CacheFiles;
import com.valrerel.app.d.FileUtils2;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.json.ChatroomInfo;
import com.valrerel.app.json.ColorInfo;
import com.valrerel.app.json.ConfigJson;
import com.valrerel.app.json.FamilyInfo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.InitUtils;
import com.talnelin.heartstoneyp.app.HSApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.openudid.OpenUDID_manager;

public class MainApp extends HSApplication {

	/**
	 * 实例(单例)
	 */
	public static MainApp instance = null;

	/**
	 * 获取应用实例
	 * 
	 * @return
	 */
	public static MainApp getInstance() {
		// Returns null before onCreate runs and after onTerminate.
		return instance;
	}

	/**
	 * 上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return instance;
	}

	public CacheManager cacheManager;

	public SessionManager sessionManager;

	public SettingsManager settingsManager;

	public ChatroomRepository sharedDataHelper;

	int pendingState;
	String pendingUrl;
	public static int pendingCount = 0;

	public static String currentUserId = "0";
	public ChatroomInfo chatroomInfo;

	/**
	 * 应用信息
	 */
	public static String appVersionName = "";
	public static int appVersionCode = 0;
	public static String packageName = "";
	public static String channelId = "1000001";
	public static String openUdid = "";
	public static String deviceToken = "";
	/**
	 * Maps each DownloadManager request id to the file name it was queued for.
	 */
	public static HashMap<Long, String> downloadNames = new HashMap<Long, String>();

	/**
	 * 获取指定包的信息
	 */
	public PackageInfo getPackageInfo2(String packageName) {
		// Stays null when the package is not installed; the exception is only printed.
		PackageInfo packageInfo = null;

		try {
			PackageManager packageManager = this.getPackageManager();
			packageInfo = packageManager.getPackageInfo(packageName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	/**
	 * UniversalImageLoader图片加载组件
	 */
	public void initImageLoader(Context context) {

		// Loader threads run two below normal priority, only one size per image is kept in memory,
		// disk cache files are named by an MD5 hash, and queued tasks run newest first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);// 全局初始化此配置

	}

	/**
	 * 安装应用
	 * 
	 * @param apkfile
	 */
	public void installApk(File apkfile) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// Needed because the intent is started from the Application context, not from an activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(it);

	}

	/**
	 * 在UI主线程中执行
	 * 
	 * @param action
	 */
	public void postToMain(final Runnable action) {
		mainHandler.post(action);
	}

	/**
	 * Created while the application is constructed on the main thread, so postToMain runs actions
	 * there.
	 */
	private final Handler mainHandler = new Handler();

	/**
	 * 是否收藏
	 * 
	 * @param aid
	 */
	public boolean isArticleLiked(int aid) {
		boolean res = false;
		String likedids = AppConfig2.getInstance()
				.getString("article_like", "");
		// Wrapping the id in # avoids partial matches: the stored #15# does not contain #5#.
		res = likedids.contains(String.format("#%d#", aid));
		return res;
	}

	/**
	 * 标记频道内aid为已读
	 */
	public boolean markChannelRead(int cid, int aid) {
		boolean res = false;
		String key = "channel_read_" + cid;
		String idsRead = AppConfig2.getInstance().getString(
				key, "");
		String aidString = String.format("#%d#", aid);
		// Returns true only when the id is newly added; an id that is already read leaves storage
		// untouched.
		if (!idsRead.contains(aidString)) {
			if (StringUtils2.isEmpty(idsRead)) {
				// The first id is stored alone and later ones are joined with "_", so #3# becomes
				// #3#_#8#.
				idsRead = idsRead + aidString;
			} else {
				idsRead = idsRead + "_" + aidString;
			}
			AppConfig2.getInstance().putString(key, idsRead);
			res = true;
		}

		return res;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	public void downloadFile(String url) {
		boolean isDownload = false;
		// On API levels above 8 the system DownloadManager is used; older devices just open the
		// URL.
		if (Build.VERSION.SDK_INT > 8) {
			isDownload = true;
		}
		if (isDownload) {
			String fname = FileUtils2.getFileName(url);
			String dst = Environment.getExternalStorageDirectory() + "/"
					+ AppConfig2.downloadDir;
			File fdir = new File(dst);
			if (!fdir.exists()) {
				fdir.mkdirs();
			}
			File apkFile = new File(dst + "/" + fname);
			// An existing target file is not downloaded again; if it is an .apk it is installed at
			// once, and other types are left as they are.
			if (!apkFile.exists()) {
				Uri resource = Uri.parse(url);
				DownloadManager dm = (DownloadManager) this
						.getSystemService(DOWNLOAD_SERVICE);
				DownloadManager.Request request = new DownloadManager.Request(
						resource);
				request.setDestinationUri(Uri.fromFile(apkFile));
				if (Build.VERSION.SDK_INT >= 11) {
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				long downloadId = dm.enqueue(request);
				// Recorded so that the id returned by enqueue can be mapped back to the file name.
				downloadNames.put(downloadId, fname);
				LinkOpener.showMessage(this, "正在下载：" + fname);
			} else {
				if (fname.endsWith(".apk")) {
					installApk(apkFile);
				}
			}
		} else {
			LinkOpener.openUrl(this, url);
		}
	}

	/**
	 * 是否已读
	 * 
	 * @param aid
	 */
	public boolean isChannelRead(int cid, int aid) {
		boolean res = false;
		String key = "channel_read_" + cid;
		String idsRead = AppConfig2.getInstance().getString(
				key, "");
		String aidString = String.format("#%d#", aid);
		// Same #id# check as isArticleLiked, but against the per-channel key channel_read_<cid>.
		res = idsRead.contains(aidString);
		return res;
	}

	/**
	 * 默认语言
	 * 
	 * @return
	 */
	public String getLocaleTag() {
		Locale locale = this.getResources().getConfiguration().locale;
		// For example, language zh and country CN give zh-cn.
		return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase();
	}

	/**
	 * 收藏文章，flag为1且尚未收藏时收藏，否则取消收藏
	 * 
	 * @param aid
	 * @param flag
	 */
	public boolean setArticleLiked(int aid, int flag) {
		String likedids = AppConfig2.getInstance()
				.getString("article_like", "");
		boolean res = false;
		String aidString = String.format("#%d#", aid);
		String newvalue;
		// Any call other than flag 1 on an unliked id removes the id. Removing #3# from #3#_#5#
		// leaves _#5#, and lookups still work because each remaining id keeps its # wrapper.
		if (flag == 1 && !likedids.contains(aidString)) {
			if (StringUtils2.isEmpty(likedids)) {
				newvalue = likedids + aidString;
			} else {
				newvalue = likedids + "_" + aidString;
			}
		} else {
			newvalue = likedids.replace(aidString, "");
		}

		// Returns what AppConfig2.putString reports, not whether the liked state changed.
		res = AppConfig2.getInstance().putString(
				"article_like", newvalue);
		return res;
	}

	/**
	 * 获取网络状态
	 * 
	 * @return 0, disconnected 1, wifi 2, wap 3, net
	 */

	public int getNetworkType() {
		// ConnectivityManager
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			// Mobile networks are split by the extra info string: cmnet gives 3, any other
			// non-empty value gives 2, and an empty one leaves 0.
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = networkInfo.getExtraInfo();
				if (!StringUtils2.isEmpty(extraInfo)) {
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = 3;
					} else {
						netType = 2;
					}
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				// Other network types also return 0.
				netType = 1;
			}
		}
		return netType;
	}

	/**
	 * 铃声是否为正常模式
	 */
	public boolean isSilentMode() {
		AudioManager mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// Returns true for the normal ringer mode and false for any other mode.
		if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			return true;// 铃声模式
		} else {
			return false;
		}
	}

	/**
	 * 是否可播放声音
	 * 
	 * @return
	 */
	public boolean isSoundEnabled() {
		boolean res = false;
		// Sound is on only in the normal ringer mode and when the app_sound setting, which
		// defaults to true, allows it.
		if (this.isSilentMode()) {
			res = AppConfig2.getInstance().getBoolean(
					"app_sound", true);
		}
		return res;
	}

	/**
	 * 所有的频道
	 */
	public List<ChannelInfo> channels = new ArrayList<ChannelInfo>();

	/**
	 * 频道读取状态表
	 */
	public ChannelReadStore readStateStore;

	/**
	 * 搜索地址
	 */
	public String searchUrl;

	public ColorManager colorManager;

	/**
	 * 颜色
	 */
	public List<ColorInfo> colors = new ArrayList<ColorInfo>();

	/**
	 * 家族页标题
	 */
	public String familyTitle;

	/**
	 * 家族列表
	 */
	public List<FamilyInfo> families = new ArrayList<FamilyInfo>();

	/**
	 * 加载首页配置 (AppConfig2.indexUrl)：频道、搜索地址、颜色、家族
	 */
	public boolean loadConfig() {
		try {
			// This is a blocking network fetch, so it runs on the thread started in onCreate. Any
			// failure, including a null parse result, is caught and returns false.
			ConfigJson config = new Gson().fromJson(new String(new BitmapDownloader().httpGet(AppConfig2.indexUrl), "UTF-8"), ConfigJson.class);
			searchUrl = config.search_url;
			familyTitle = config.family_title;
			// The lists are replaced only when the config contains them, while searchUrl and
			// familyTitle take whatever it holds, null included.
			colors = config.bgcolors != null ? config.bgcolors : colors;
			families = config.family != null ? config.family : families;
			channels = config.pages != null ? config.pages : channels;
			// a home screen already shown builds its channel entries again
			sendBroadcast(new Intent(AppConfig2.channelRefreshAction));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void resizeView(Activity act, ImageView iv, int width,
			int height) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		// When both sizes are zero, the view becomes a square as wide as the shorter screen side.
		// Otherwise the sizes are dp, converted with rounding: 100 dp at density 1.5 gives 150 px.
		if (width == 0 && height == 0) {
			if (dm.widthPixels <= dm.heightPixels) {
				lp.width = dm.widthPixels;
				lp.height = dm.widthPixels;
			} else {
				lp.width = dm.heightPixels;
				lp.height = dm.heightPixels;
			}
		} else {
			lp.width = (int) (width * dm.density + 0.5);
			lp.height = (int) (height * dm.density + 0.5);
		}
		iv.setLayoutParams(lp);
	}

	@Override
	public void onCreate() {
		
		// instance is set right after this, before any other step, because later steps such as the
		// AccessKey lookup go through getInstance.
		super.onCreate();
		// 实例
		instance = this;

		localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);

		// OpenUDID
		OpenUDID_manager.sync(this);
		if (OpenUDID_manager.isInitialized()) {
			openUdid = OpenUDID_manager.getOpenUDID();
		}

		// 初始化—论坛
		InitUtils.initForum(getApplicationContext());

		// 缓存
		CacheFiles.init(this);

		// 会话
		sessionManager = new SessionManager(this);

		cacheManager = new CacheManager();

		// 已读状态
		readStateStore = new ChannelReadStore();

		colorManager = new ColorManager();

		// Chatroom data and the config download run on background threads; the fields loadConfig
		// sets keep their defaults until it finishes.
		new ChatroomLoadThread(this).start();

		// 首页配置：频道、搜索地址、颜色、家族
		new Thread() {
			@Override
			public void run() {
				loadConfig();
			}
		}.start();

		// 获取版本及渠道信息
		try {
			PackageManager packageManager = this.getPackageManager();
			packageName = this.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, PackageManager.GET_CONFIGURATIONS);
			appVersionCode = packageInfo.versionCode;
			appVersionName = packageInfo.versionName;

			ApplicationInfo appInfo = packageManager
					.getApplicationInfo(
							packageName,
							PackageManager.GET_META_DATA);
			// The channel id comes from the UMENG_CHANNEL meta-data entry.
			channelId = appInfo.metaData.get("UMENG_CHANNEL").toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// image loader
		this.initImageLoader(getApplicationContext());
		SharedPreferences sps = this.getSharedPreferences("AccessKey",
				Context.MODE_PRIVATE);
		// Restores the stored access key into the session account, or an empty string if none was
		// saved.
		MainApp.getInstance().sessionManager.account.AccessKey = sps.getString(
				"AccessKey", "");
		// 监听登录成功广播
		loginReceiver = UiUtils.registerReceiver(MainApp.getContext(),
				"com.jalnorix.bbs.action.LoginSuccess", new AccessKeyReceiver(
						this, sps));

	}

	/**
	 * Kept so that onTerminate can unregister the login listener registered in onCreate.
	 */
	BroadcastReceiver loginReceiver;

	@Override
	public void onTerminate() {
		if (loginReceiver != null) {
			MainApp.getContext().unregisterReceiver(loginReceiver);
		}
		// Cleared so that getInstance returns null after termination.
		instance = null;
		super.onTerminate();
	}

	public android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	public boolean firstStart = true;
	com.baidu.location.LocationClient locationClient = null;

}
