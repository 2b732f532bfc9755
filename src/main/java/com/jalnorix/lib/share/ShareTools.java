package com.jalnorix.lib.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalnorix.lib.share.entity.ShareInfoEntity;
import com.raldatix.xr.standin.SocialSdk;

/**
 * Share to and sign in with QQ, Sina Weibo and Tencent Weibo.
 */
public class ShareTools {

	/**
	 * The dialog's choice index selects from PLATFORMS. PLATFORMS and PLATFORM_NAMES must
	 * therefore keep the same order and length.
	 */
	public static final String[] PLATFORMS = { "QQ", "Sina", "Tencent" };
	static final String[] PLATFORM_NAMES = { "QQ", "新浪微博", "腾讯微博" };

	/** Lets the user pick a platform and shares the entity there. */
	public static void openShare(final Activity activity, final ShareInfoEntity info) {
		// No info, no dialog.
		if (info == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean done = SocialSdk.share(activity, PLATFORMS[which], info.Title,
								info.Text, info.Url, info.Image);
						Toast.makeText(activity, done ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
					}
				}).show();
	}

	public static void loginQQ(Activity activity) {
		// Indices 0, 1 and 2 match the order of PLATFORMS.
		login(activity, PLATFORMS[0]);
	}

	public static void loginSina(Activity activity) {
		login(activity, PLATFORMS[1]);
	}

	public static void loginTencent(Activity activity) {
		login(activity, PLATFORMS[2]);
	}

	/** Signs in with the platform and broadcasts the account as OpenLogin. */
	static void login(Activity activity, String platform) {
		// Receivers of the sign-in must register for exactly this action.
		login(activity, platform, "com.jalnorix.bbs.action.OpenLogin");
	}

	/** Signs in with the platform and broadcasts the account under the given action. */
	public static void login(Activity activity, String platform, String action) {
		SocialSdk.Account account = SocialSdk.login(activity, platform);
		Intent intent = new Intent(action);
		// Receivers read the account from these "openlogin_" extras, so the key names are part of
		// the broadcast's contract.
		intent.putExtra("openlogin_type", account.platform);
		intent.putExtra("openlogin_uid", account.uid);
		intent.putExtra("openlogin_token", account.token);
		intent.putExtra("openlogin_expiretime", account.expireTime);
		intent.putExtra("openlogin_nickname", account.nickname);
		intent.putExtra("openlogin_gender", account.gender);
		intent.putExtra("openlogin_avatar", account.avatar);
		activity.sendBroadcast(intent);
	}
}
