/*
 * Feeds ImageUtils.setImage one code per group and checks the icon it shows, codes[i] pairing with
 * icons[i]. An unlisted code, 999, is expected to leave weather_09, which the previous 901 call
 * had set.
 */
package cn.zenratro.dial.utils;

import android.widget.ImageView;

import cn.zenratro.dial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ImageUtilsTest {

	@Test
	public void setImageShowsEachGroupsIconAndKeepsItForUnlistedCode() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String[] codes = { "900", "200", "500", "309", "313", "407", "508", "504", "901" };
		int[] icons = { R.drawable.weather_01, R.drawable.weather_02, R.drawable.weather_03, R.drawable.weather_04, R.drawable.weather_05,
				R.drawable.weather_06, R.drawable.weather_07, R.drawable.weather_08, R.drawable.weather_09 };
		for (int i = 0; i < codes.length; i++) {
			ImageUtils.setImage(view, codes[i]);
			// The code is the failure message, so a mismatch names which code failed.
			assertEquals(codes[i], icons[i], shadowOf(view.getDrawable()).getCreatedFromResId());
		}
		ImageUtils.setImage(view, "999");
		assertEquals(R.drawable.weather_09, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
