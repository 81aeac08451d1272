package cn.zenratro.dial.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Holds what every page shares: the application context, the preferences and the open
 * activities, so that they can all be finished at once.
 */
public class MyApplication extends Application {
	public static SharedPreferences sp;
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		sp = getSharedPreferences("config", MODE_PRIVATE);
	}

	public static Context getContext() {
		return mContext;
	}
}
