package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * Stand-in for the phone's hidden telephony interface, with the one call the app makes; the
 * android.jar of SDK 35 has no endCall.
 */
public interface ITelephony {
	boolean endCall() throws RemoteException;
}
