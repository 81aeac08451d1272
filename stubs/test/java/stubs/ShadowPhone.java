package stubs;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Stand-in for the phone's telephony service: its ITelephony ends the ongoing call, so the call
 * state returns to idle.
 */
@Implements(TelephonyManager.class)
public class ShadowPhone extends ShadowTelephonyManager {

	@Implementation
	protected static ITelephony getITelephony() {
		return () -> {
			TelephonyManager telephonyManager = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
			((ShadowTelephonyManager) Shadow.extract(telephonyManager)).setCallState(TelephonyManager.CALL_STATE_IDLE);
			return true;
		};
	}
}
