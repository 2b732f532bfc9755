/*
 * Collects the non-system apps installed on the device. For each app it builds an AppInfo row
 * (label, package name, version name, marked as a user app), adds the label to names, and records
 * the version code in stats, keyed by package name. The lists stay empty until scan is called.
 */
package com.valrerel.app.center;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valrerel.app.json.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user-installed apps: names, AppInfo rows and version codes by package.
 */
class PackageScanner {
	private final Context context;
	List<String> names = new ArrayList<String>();
	List<AppInfo> infos = new ArrayList<AppInfo>();
	Map<String, Integer> stats = new HashMap<String, Integer>();

	PackageScanner(Context context) {
		this.context = context;
	}

	void scan() {
		PackageManager pm = context.getPackageManager();
		List<String> foundNames = new ArrayList<String>();
		List<AppInfo> found = new ArrayList<AppInfo>();
		Map<String, Integer> versions = new HashMap<String, Integer>();
		for (PackageInfo pkg : pm.getInstalledPackages(0)) {
			if (pkg.applicationInfo == null
					|| (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				// Packages that have no application info, or that have FLAG_SYSTEM set, are
				// skipped.
				continue;
			}
			AppInfo info = new AppInfo();
			info.setAppName(String.valueOf(pkg.applicationInfo.loadLabel(pm)));
			info.setPackageName(pkg.packageName);
			info.setAppVersion(pkg.versionName);
			info.setIsUserApp(Boolean.TRUE);
			foundNames.add(info.getAppName());
			found.add(info);
			versions.put(pkg.packageName, pkg.versionCode);
		}
		// The results are built in local collections and swapped in at the end, so a second scan
		// replaces the earlier results instead of adding duplicates.
		names = foundNames;
		infos = found;
		stats = versions;
	}
}
