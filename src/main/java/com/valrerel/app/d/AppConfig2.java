/*
 * Holds the app's configuration in two forms: public static fields with endpoint URLs, directory
 * names, identifiers and broadcast action strings, and a lazily created singleton that reads and
 * writes the default SharedPreferences. Most URL fields are passed through ServerSetting.at once,
 * when the class initialises. Every preference accessor goes through getPrefs(), and writes use
 * commit(), so they finish before returning and report success.
 */
package com.valrerel.app.d;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.MainApp;

/**
 * Application configuration
 */
public class AppConfig2 {
    
    /**
     * Default SharedPreferences for the application context, fetched once in the constructor.
     */
    private SharedPreferences prefs;

    public static String helpersApiUrl = ServerSetting.at("http://www.gamesite.example/api/l/helpers/");
    public static String siteUrl = ServerSetting.at("http://www.gamesite.example/");
    public static String bbsUrl = ServerSetting.at("http://www.bbs.gamesite.example/");
    public static String boxUrl = ServerSetting.at("http://www.gamesite.example/box/");
    public static String familyUrl = ServerSetting.at("http://www.gamesite.example/family");

    /**
     * Each literal carries a %d placeholder for a numeric id, filled in with String.format; the
     * two differ only in like=1 versus like=0.
     */
    public static String likeUrlFormat = ServerSetting.at("http://www.gamesite.example/api/l/like/?id=%d&like=1");
    public static String unlikeUrlFormat = ServerSetting.at("http://www.gamesite.example/api/l/like/?id=%d&like=0");
    
	public static String indexUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/index/?screen=portrait");
	public static String searchUrlPrefix = ServerSetting.at("http://www.gamesite.example/api/wzzj/search/?q=");
	
	/**
	 * The category URLs share one endpoint and differ only in the id value, which is written
	 * unencoded.
	 */
	public static String hotArticlesUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=热门文章");
	public static String newsUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=资讯动态");
	public static String gameInfoUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=游戏资料");
	public static String newbieGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=新手攻略");
	public static String highGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=高玩攻略");
	public static String warriorGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=战士攻略");
	public static String mageGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=法师攻略");
	public static String assassinGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=刺客攻略");
	public static String archerGuideUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=弓箭手攻略");
	public static String pveTipsUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=PVE要点");
	public static String pvpTipsUrl = ServerSetting.at("http://www.gamesite.example/api/wzzj/cat/?id=PVP要点");
	public static String appName = "超好玩";
    public static String appKey = "wzzj";
	public static String helperDir = "gamesite_helpers/wzzj";
	public static String appHost = "wzzj.gamesite.example";
	public static String downloadDir = "gamesite_helpers/download";
	public static String pictureDir = "gamesite_helpers/picture";
	public static String portraitDir = "gamesite_helpers/portrait";
	/**
	 * Built from helperDir while the class initialises, giving "gamesite_helpers/wzzj/share";
	 * helperDir must stay declared above, because Java rejects a simple-name forward reference in
	 * a static initialiser.
	 */
	public static String shareUrl = helperDir + "/share";
	public static String thanksHtml = "鸣谢: <a href='http://www.umeng.com/'>友盟</a>";
	public static String channelRefreshAction = "com.valrerel.app.action.ChannelView_Refresh";

    public static String commentRefreshAction = "com.valrerel.app.action.CommentView_Refresh";
    public static String articleRefreshAction = "com.valrerel.app.action.ArticleView_Refresh";
    public static String articleHotRefreshAction = "com.valrerel.app.action.ArticleHotView_Refresh";
    public static String favoriteRefreshAction = "com.valrerel.app.action.FavoriteView_Refresh";
    public static String openLoginAction = "com.valrerel.app.action.OpenLogin";
    /**
     * Kept without ServerSetting.at; CenterWebClient2 applies that at each use when it checks for
     * the logout page.
     */
    public static String tqHost = "http://tq.gamesite.example";
    /**
     * Same value as helperDir; CACHE_DIR below becomes "gamesite_helpers/wzzj/cache".
     */
    public static String APP_DIR = helperDir;
    public static String CACHE_DIR = helperDir + "/cache";

    public static String emptyValue = "";

	public static String videoParseUrl = ServerSetting.at("http://videoparser.gamesite.example:1080/api/video/parse_video_addr?url=");
	
	private static AppConfig2 instance = null;
	/**
	 * Creates the single shared instance on first call without synchronisation, so
	 * MainApp.getContext() must already return a context by then; the public constructor can still
	 * build extra instances over the same preferences.
	 */
	public static AppConfig2 getInstance() {
	    if (null == instance) {
	        instance = new AppConfig2();
    	}
	    return instance;
	}
	
	public String getString(String key, String defaultValue) {
	    return getPrefs().getString(key, defaultValue);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }
	
	/**
	 * commit() writes synchronously and returns whether the change was stored.
	 */
	public boolean putString(String key, String value) {
	    return getPrefs().edit().putString(key, value).commit();
	}
	
	public boolean putBoolean(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }
	
	/**
	 * Every getter and putter reads the store through this method, so overriding it redirects all
	 * of them.
	 */
	protected SharedPreferences getPrefs() {
	    return prefs;
	}
	
	public AppConfig2() {
	    prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getContext());
	}
}
