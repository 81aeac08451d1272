package stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in host for the phone's telephony: Robolectric's runner, loading the project's
 * ITelephony (stubs/main) in place of SDK 35's copy, which has no endCall.
 */
public class PhoneRunner extends RobolectricTestRunner {

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
