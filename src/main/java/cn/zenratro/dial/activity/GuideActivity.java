/*
 * Shows a swipeable guide until the shared-preferences flag "launched" has been stored. If the
 * flag is already true, it forwards straight to SplashActivity. Otherwise a ViewPager pages
 * through the images in sources, and the enter button, visible only on the last page, stores the
 * flag and forwards. The activity registers itself in MyApplication.activities so the main
 * screen's exit action can finish it.
 */
package cn.zenratro.dial.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.zenratro.dial.R;
import cn.zenratro.dial.global.MyApplication;

public class GuideActivity extends Activity {
	/**
	 * Page count and order come from this array; with three entries the last index is 2, so the
	 * enter button appears only on the third page.
	 */
	private int[] sources = { R.drawable.guide_01, R.drawable.guide_02, R.drawable.splash };
	private ViewPager vp_splash;
	private Button btn_enter;
	private SharedPreferences.Editor edit;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		MyApplication.activities.add(this);
		vp_splash = (ViewPager) findViewById(R.id.vp_splash);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		boolean launched = MyApplication.sp.getBoolean("launched", false);
		edit = MyApplication.sp.edit();
		if (launched) {
			enterSplash();
			return;
		}
		vp_splash.setAdapter(new PagerAdapter());
		vp_splash.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == sources.length - 1) {// 判断是否滑倒最后一页
					btn_enter.setVisibility(View.VISIBLE);
				} else {
					btn_enter.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		btn_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is saved before SplashActivity
				// starts; without it the guide would show again on the next launch.
				edit.putBoolean("launched", true);
				edit.commit();
				enterSplash();
			}
		});
	}

	/**
	 * finish() removes the guide from the back stack, so Back from the splash does not return to
	 * it.
	 */
	public void enterSplash() {
		Intent intent = new Intent(GuideActivity.this, SplashActivity.class);
		startActivity(intent);
		finish();
	}

	class PagerAdapter extends android.support.v4.view.PagerAdapter {

		@Override
		public int getCount() {
			return sources.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// 代表着view和object是否有关系，一般编写该方法返回相等就可以了
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {// 初始化item
			// A new ImageView per page, stretched by FIT_XY to fill it; the view itself is
			// returned as the key, which is why isViewFromObject compares by identity and
			// destroyItem removes it directly.
			ImageView iv_item = new ImageView(GuideActivity.this);
			iv_item.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_item.setImageResource(sources[position]);
			container.addView(iv_item);
			return iv_item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {// 销毁
			container.removeView((View) object);
		}

	}
}
