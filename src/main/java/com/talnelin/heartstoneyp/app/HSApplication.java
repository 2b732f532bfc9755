/*
 * Keeps app-wide state for the whole process: the logged-in user, settings, session, friends,
 * favourites, cookies and an HTML image getter. onCreate must run first. It stores the instance
 * behind getInstance, opens the default SharedPreferences, applies the version check in initFile,
 * and loads the setting and user from their JSON strings. Later changes go through writeSetting
 * and writeUser, which turn the objects back into JSON in the same preferences. The static
 * activity list and login flag are shared by all callers.
 */
package com.talnelin.heartstoneyp.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Html;

import com.lidroid.xutils.DbUtils;
import com.talnelin.heartstoneyp.bean.FavouriteVideo;
import com.talnelin.heartstoneyp.bean.Friend_request;
import com.talnelin.heartstoneyp.bean.FullUser;
import com.talnelin.heartstoneyp.bean.Setting;
import com.talnelin.heartstoneyp.bean.UpdateInfo;
import com.talnelin.heartstoneyp.tools.GsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class HSApplication extends Application {

	/**
	 * addActivity appends to this list, and removeActivity only empties it without finishing any
	 * activity.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();// 过程
	/**
	 * Set only in onCreate, so getInstance returns null until the application has been created.
	 */
	private static HSApplication instance = null;// 本实例
	//
	public static boolean signLogined = false;// 启动登录状态
	public static final boolean isDEBUG = true;
	public final static String DIR_MISC = "/Misc";
	public final static String DIR_DOWNLOAD = "/Download/";

	/**
	 * Static, yet written through the instance method setListMoshi and read through the static
	 * getListMoshi.
	 */
	private static List<String> listMoshi;// 模式选择

	private String session;

	/* App 设置 */
	private Setting setting;
	private String userAccount;
	private String userPsw;
	private UpdateInfo updateInfo;
	private FullUser fullUser;

	/* 匿名态的服务器 Token */
	private String anonymousToken = null;
	private boolean isFirst = false;
	private List<FullUser> myFriends;
	private ArrayList<FavouriteVideo> myFavVideos;

	public int PAGER_NUM = 1;

	private Html.ImageGetter imageGetter;
	private boolean isAnon = false;
	private String anonName;
	private SharedPreferences preferences;

	private String versionName;
	private List<Friend_request> friendRequest = new ArrayList<Friend_request>();
	List<Cookie> cookies;

	/**
	 * The image getter only keeps this reference, so creating it before onCreate is fine.
	 * Preferences are not ready yet.
	 */
	public HSApplication() {
		this.anonymousToken = null;
		this.imageGetter = new HtmlImageGetter(this);
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 获得本实例对象
	 * 
	 * @return
	 */
	public static HSApplication getInstance() {

		return instance;
	}

	public static List<String> getListMoshi() {
		return listMoshi;
	}

	/**
	 * Needs preferences, so it must run after onCreate assigns them. On first launch or after an
	 * upgrade the first-run flags are reset. For example, with a stored versionCode of 3 and an
	 * installed one of 4, firstHome and firstSpecial become 0 and 4 is stored, so the next launch
	 * skips the reset. If the package lookup fails, nothing is written.
	 */
	private void initFile() {
		// 配置数据库
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName("talnelin.db");
		config.setDbVersion(1);

		int preVersion = readInt("versionCode", 0);
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			if (packageInfo.versionCode > preVersion) {
				writeInt("firstHome", 0);
				writeInt("firstSpecial", 0);
				writeInt("versionCode", packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

	}

	/**
	 * Returns false for exactly these five ids and true for any other; a null pid throws
	 * NullPointerException.
	 */
	public static boolean isArticle(String pid) {
		if (pid.equals("63")
				|| pid.equals("73")
				|| pid.equals("74")
				|| pid.equals("75")
				|| pid.equals("110")) {
			return false;
		}
		return true;
	}

	public static void removeActivity() {
		if (activityList != null) {
			activityList.clear();
		}
	}

	final public void clearCache() {
		getCacheDir().getPath();
	}

	public final void clearDir(String dir) {
	}

	final public void clearHistory() {
	}

	final public void clearList(String listName) {
		clearDir(listName);
	}

	final public void clearToken() {
	}

	/**
	 * Clears both the in-memory user and its stored JSON, so readUser on a later launch finds no
	 * saved user.
	 */
	final public void clearUser() {
		this.fullUser = null;
		writeUser();
	}

	final public void deleteList(String listName) {
	}

	// 删除 .talnelin 文件
	final public void deleteListFile(String topicTitle, String dir) {
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(getCacheDir().getPath());
		pathBuilder.append(dir);
		pathBuilder.append("/");
		pathBuilder.append(topicTitle);
		pathBuilder.append(".talnelin");
		File talnelinDir = new File(pathBuilder.toString());
		// Path is cacheDir + dir + "/" + topicTitle + ".talnelin", so dir should start with "/".
		// Directories are never deleted.
		if (talnelinDir.exists() && talnelinDir.isFile()) {
			talnelinDir.delete();
		}

	}

	public String getAnonName() {
		return anonName;
	}

	final public String getAnonymousToken() {
		return anonymousToken;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}

	public List<Friend_request> getFriendRequest() {
		return friendRequest;
	}

	public FullUser getFullUser() {
		return fullUser;
	}

	public Html.ImageGetter getImageGetter() {
		return imageGetter;
	}

	public ArrayList<FavouriteVideo> getMyFavVideos() {
		return myFavVideos;
	}

	public List<FullUser> getMyFriends() {

		return myFriends;
	}

	public int getPAGER_NUM() {
		return PAGER_NUM;
	}

	public String getSession() {

		return session;
	}

	public Setting getSetting() {
		return setting;
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserPsw() {

		return userPsw;
	}

	public String getVersionName() {

		return versionName;
	}

	public boolean isAnon() {

		return isAnon;
	}

	public boolean isAutoFlowControl() {
		return false;
	}

	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * 登录状态
	 */
	final public boolean isLogined() {
		return signLogined;
	}

	/**
	 * The order matters: readInt and readString need preferences, and readSetting always leaves
	 * setting non-null before isNotification is checked.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		initFile();
		readSetting();
		readUser();
		if (setting.isNotification())
			startSpecialUpdate();

	}

	public Drawable readDrawableAsset(String assetPath) throws IOException {
		return Drawable.createFromStream(getAssets().open(assetPath), "src");
	}

	/**
	 * Loads dir/name.gif from assets. When scaled, the width is 50 dp and the height keeps the
	 * aspect ratio: at density 2, a 40×20 gif gets bounds 100×50, because 100 * 20 / 40 = 50.
	 * Otherwise the intrinsic size is kept, and an unreadable asset gives null.
	 */
	public Drawable readEmotionDrawable(String dir,
			String name, boolean scaled) {
		float density = getResources().getDisplayMetrics().density;
		Drawable drawable = null;
		try {
			int width = (int) (50.0F * density);
			drawable = Drawable.createFromStream(getAssets().open(
					dir + "/" + name + ".gif"), "");
			if (scaled)
				drawable.setBounds(0, 0, width, width
						* drawable.getIntrinsicHeight()
						/ drawable.getIntrinsicWidth());
			else
				drawable.setBounds(0, 0,
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

			return drawable;
		} catch (IOException e) {
		}
		return null;

	}

	public int readInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long readLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	/**
	 * If fromJson yields null, for example when the key is missing, a default Setting is created
	 * and saved right away, so the stored copy exists from then on.
	 */
	final public void readSetting() {
		String settingJson = readString("setting", null);
		this.setting = GsonUtil.fromJson(settingJson, Setting.class);
		if (this.setting == null) {
			this.setting = new Setting();
			writeSetting();
		}
	}

	public String readString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	final public void readUser() {
		this.fullUser = FullUser
				.fromJson(readString("fullUser", (String) null));
	}

	/**
	 * Stops and then starts again; the start does nothing while not logged in.
	 */
	final public void restartSpecialUpdate() {
		stopSpecialUpdate();
		startSpecialUpdate();
	}

	/**
	 * The new default Setting lives only in memory until writeSetting is called. The user,
	 * however, is cleared from storage as well.
	 */
	final public void restoreDefault() {
		this.setting = new Setting();
		stopSpecialUpdate();
		clearUser();
		clearToken();
	}

	public void setAnon(boolean isAnon) {
		this.isAnon = isAnon;
	}

	public void setAnonName(String anonName) {
		this.anonName = anonName;
	}

	final public void setAnonymousToken(String anonymousToken) {
		this.anonymousToken = anonymousToken;
	}

	public void setCookies(List<Cookie> cookies) {
		this.cookies = null;
		this.cookies = cookies;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	// 设置未处理的 friendMsg
	public void setFriendRequest(List<Friend_request> friendRequest) {

		this.friendRequest = friendRequest;
	}

	final public void setFullUser(FullUser fullUser) {
		this.fullUser = fullUser;
	}

	public void setListMoshi(List<String> listMoshi) {
		HSApplication.listMoshi = null;
		HSApplication.listMoshi = listMoshi;

	}

	public void setMyFavVideos(ArrayList<FavouriteVideo> myFavVideos) {
		this.myFavVideos = myFavVideos;
	}

	public void setMyFriends(List<FullUser> myFriends) {
		this.myFriends = myFriends;
	}

	public void setPAGER_NUM(int pAGER_NUM) {
		PAGER_NUM = pAGER_NUM;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;

	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserPsw(String userPsw) {
		this.userPsw = userPsw;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	final public void startSpecialUpdate() {
		if (!isLogined()) {
			return;
		}
	}

	final public void stopSpecialUpdate() {

	}

	/**
	 * The write helpers use commit(), which writes synchronously before returning. They need
	 * preferences, which exist only after onCreate.
	 */
	final public void writeInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();

	}

	final public void writeLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	final public void writeSetting() {
		writeString("setting", GsonUtil.toJson(this.setting));
	}

	final public void writeString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	final public void writeUser() {
		// A null user clears the stored key.
		if (this.fullUser == null) {

			writeString("fullUser", null);
		} else {
			writeString("fullUser", GsonUtil.toJson(this.fullUser));
		}
	}

}
