package cn.zenratro.dial.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本机应用信息的工具
 */
public class InformationUtils {
	/**
	 * The installed versionName, or null when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
