/*
 * Checks GuideActivity's first-run flow: a three-page pager whose enter button is visible only on
 * the last page, and a click that stores "launched" and moves to SplashActivity. A stored flag
 * skips the guide at once.
 */
package cn.zenratro.dial.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.zenratro.dial.R;
import cn.zenratro.dial.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class GuideActivityTest {

	@Test
	public void enterShowsOnlyOnLastPageAndStoresLaunched() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_splash);
		View enter = guide.findViewById(R.id.btn_enter);
		// Three pages, so index 2 is the last.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, enter.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		// Going back hides the button again, so visibility must follow every page change.
		pager.setCurrentItem(1);
		assertEquals(View.INVISIBLE, enter.getVisibility());
		pager.setCurrentItem(2);
		enter.performClick();
		assertTrue(MyApplication.sp.getBoolean("launched", false));
		assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void launchedGoesStraightToSplash() {
		// Committed before setupActivity so onCreate already sees the flag.
		MyApplication.sp.edit().putBoolean("launched", true).commit();
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
