/*
 * Checks SplashActivity: it fetches weather for the saved position from Host's service, shows the
 * line with an icon, caches it under "splash", keeps the cached line when a request fails, and
 * opens MainActivity after 3 s. When the installed version differs, it shows a notice instead and
 * waits 30 s.
 */
package cn.zenratro.dial.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenratro.dial.R;
import cn.zenratro.dial.global.MyApplication;
import cn.zenratro.dial.utils.NetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import stubs.Host;
import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.install();
	}

	@Test
	public void sameVersionShowsSavedCityWeatherThenMain() {
		// Stored before launch so the request uses this position.
		MyApplication.sp.edit().putString("position", "CN101020100").commit();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		TextView weather = (TextView) splash.findViewById(R.id.tv_weather);
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.fl_notify).getVisibility());
		// The network-error text shows until the request runs.
		assertEquals("网络异常", weather.getText().toString());
		Host.run(0);
		assertEquals("上海: 小雨 / 9℃", weather.getText().toString());
		// The shown line is also cached for later launches.
		assertEquals("上海: 小雨 / 9℃", MyApplication.sp.getString("splash", null));
		ImageView icon = (ImageView) splash.findViewById(R.id.iv_weather);
		assertEquals(R.drawable.weather_04, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// No navigation before the 3 s delay has passed.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Host.run(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedRequestKeepsCachedText() {
		// The first launch with this position must keep the cached line; the second launch repeats
		// it with the service down.
		MyApplication.sp.edit().putString("splash", "上海: 小雨 / 9℃").putString("position", "CN000").commit();
		TextView weather = (TextView) Robolectric.setupActivity(SplashActivity.class).findViewById(R.id.tv_weather);
		Host.run(0);
		assertEquals("上海: 小雨 / 9℃", weather.getText().toString());
		Host.offline();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		weather = (TextView) splash.findViewById(R.id.tv_weather);
		Host.run(0);
		assertEquals("上海: 小雨 / 9℃", weather.getText().toString());
		Host.run(3000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherVersionShowsNoticeForThirtySeconds() {
		// The installed versionName is set to 0.9 so launch takes the other-version path.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("cn.zenratro.dial").versionName = "0.9";
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(NetUtils.getNotifyText(), ((TextView) splash.findViewById(R.id.tv_notify)).getText().toString());
		Host.run(3000);
		// On that path, after 3 s, no weather is cached and nothing opens.
		assertNull(MyApplication.sp.getString("splash", null));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// 3000 + 27000 ms makes the 30 s the notice stays.
		Host.run(27000);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
