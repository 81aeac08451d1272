package cn.zenratro.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import stubs.Host;
import stubs.PhoneRunner;

/**
 * The start: with the stand-ins of stubs/ in place, it launches the app from its launcher entry as
 * the phone does, lets the main looper and the clock run for 40 s, starts each activity the app
 * starts, and prints each screen with the texts it shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(PhoneRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Host.install();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		for (int second = 0; second < 40; second++) {
			if (intent != null) {
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			}
			Host.run(1000);
			if (intent != null) {
				System.out.println("== " + activity.getLocalClassName());
				print(activity.getWindow().getDecorView());
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
