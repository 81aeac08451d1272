/*
 * Reaches TelephonyManager's hidden getITelephony by reflection; a missing method or failed call
 * throws out to the caller.
 */
package cn.zenratro.dial.utils;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class PhoneUtils {
	/**
	 * TelephonyManager hides getITelephony, so it is called by reflection.
	 */
	public static ITelephony getITelephony(TelephonyManager telMgr) throws Exception {
		Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
		getITelephonyMethod.setAccessible(true);// 私有化函数也能使用
		return (ITelephony) getITelephonyMethod.invoke(telMgr);
	}
}
