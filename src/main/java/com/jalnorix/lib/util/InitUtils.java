/*
 * Fills the shared AppConstants at start-up. It sets the package name, version name and manifest
 * channel, and builds the user agent from them. It then loads or creates the device key and, if an
 * access key was saved, asks the server for the user's profile to restore the login. initForum
 * runs these steps in that order.
 */
package com.jalnorix.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;

import java.util.UUID;

/**
 * Sets up the forum module's constants: package, channel, user agent and the device key.
 */
public class InitUtils {

	public static void initForum(Context context) {
		AppConstants.PACKAGE_NAME = context.getPackageName();
		// If the package lookup fails, the version stays empty, giving a user agent such as
		// "pkg/Android//MODEL".
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			version = pm.getPackageInfo(AppConstants.PACKAGE_NAME, 0).versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(AppConstants.PACKAGE_NAME,
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
				AppConstants.CHANNEL_NAME = appInfo.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: package "pkg", version "1.0" and model "X1" give "pkg/Android/1.0/X1".
		AppConstants.USER_AGENT = AppConstants.PACKAGE_NAME + "/Android/" + version + "/" + Build.MODEL;
		initDeviceKey(context);
		autoLogin(context);
	}

	/**
	 * 自动登录：登录时勾选了自动登录则 AccessKey 已存下，启动时用它取回用户资料，取到了即为已登录。
	 */
	static void autoLogin(final Context context) {
		AppConstants.AccessKey = SharedPreferencesUtils.getInstance(context).getConfig("AccessKey", "");
		// With no saved access key there is nothing to log in with, so the user stays logged out.
		if (AppConstants.AccessKey.length() == 0) {
			return;
		}
		new UserConnection(context).getUserinfo(new ConnectionCallback<UserInfoResponse>() {
			@Override
			public void result(UserInfoResponse u) {
				// A missing response or a nonzero ResultCode leaves the login state unchanged.
				if (u == null || u.ResultCode != 0) {
					return;
				}
				AppConstants.isLogined = true;
				AppConstants.userInfo = u;
				// The observers get the total number of unread messages, for example 2 private
				// plus 3 system gives 5.
				AppConstants.myObservable.setCode(u.UnreadPrivateMessageCount + u.UnreadSystemMessageCount);
				AppConstants.myObservable.change();
			}
		});
	}

	/**
	 * The device key is made once and kept in the "DeviceKey" preferences.
	 */
	public static void initDeviceKey(Context context) {
		// A key already set in this process is kept as it is.
		if (AppConstants.DeviceKey.length() > 0) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("DeviceKey", Context.MODE_PRIVATE);
		String key = sp.getString("DeviceKey", "");
		if (key.length() == 0) {
			// A random UUID without its dashes, which leaves 32 hex characters.
			key = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("DeviceKey", key).commit();
		}
		AppConstants.DeviceKey = key;
	}
}
