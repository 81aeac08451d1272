/*
 * Splash screen that waits for a delay, then opens MainActivity and finishes. When NetUtils'
 * version name matches the installed one, it waits 3 s and meanwhile shows the last cached weather
 * line while fetching fresh weather for the saved city id. Otherwise it waits 30 s and slides in a
 * notice panel with text from NetUtils instead. Fresh weather replaces the text, is cached under
 * "splash" for the next start, and sets an animated icon.
 */
package cn.zenratro.dial.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenratro.dial.R;
import cn.zenratro.dial.bean.ResponseWeatherBean;
import cn.zenratro.dial.global.MyApplication;
import cn.zenratro.dial.utils.AnimationUtils;
import cn.zenratro.dial.utils.ImageUtils;
import cn.zenratro.dial.utils.InformationUtils;
import cn.zenratro.dial.utils.NetUtils;

public class SplashActivity extends Activity {
	private long delayTime;
	private LinearLayout fl_weather;
	private TextView tv_weather;
	private ImageView iv_weather;
	private SplashActivity mContext = this;
	private SharedPreferences sp;
	private FrameLayout fl_notify;
	private TextView tv_notify;
	/**
	 * inviteNet appends the city id to the end of this request URL.
	 */
	private final String BASEURL = NetUtils.SERVICEURL + "/x3/weather?key=YOUR_API_KEY&cityid=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		sp = MyApplication.sp;
		// 异步加载网络数据，此处不考虑view的释放了
		setContentView(R.layout.activity_splash);
		fl_notify = (FrameLayout) findViewById(R.id.fl_notify);
		tv_notify = (TextView) findViewById(R.id.tv_notify);
		initView();
	}

	public void initView() {
		if (NetUtils.getVersionName().equals(InformationUtils.getVersionName(this))) {// 版本相同
			delayTime = 3000;
			fl_notify.setVisibility(View.INVISIBLE);
			// Falls back to a fixed default city id until one has been saved from the main
			// screen's menu.
			inviteNet(sp.getString("position", "CN101110101"));
		} else {
			delayTime = 30000;
			AnimationUtils.displayTranslate(fl_notify);
			tv_notify.setText(NetUtils.getNotifyText());
		}
		// The delay runs independently of the weather request, so a slow reply may arrive after
		// MainActivity is already shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(mContext, MainActivity.class);
				mContext.startActivity(intent);
				mContext.finish();
			}
		}, delayTime);
	}

	public void inviteNet(String cityid) {
		// 请求数据
		new AsyncTask<String, Object, ResponseWeatherBean.HeWeather>() {
			private String splash_save;

			@Override
			protected void onPreExecute() {
				fl_weather = (LinearLayout) findViewById(R.id.fl_weather);
				fl_weather.setVisibility(View.VISIBLE);
				tv_weather = (TextView) findViewById(R.id.tv_weather);
				iv_weather = (ImageView) findViewById(R.id.iv_weather);
				// Shows the previously cached line at once, or the default text when nothing is
				// cached yet, so the area is not blank while the request runs.
				splash_save = sp.getString("splash", "网络异常");
				tv_weather.setText(splash_save);

			}

			@Override
			protected ResponseWeatherBean.HeWeather doInBackground(String... params) {
				return NetUtils.getWeather(params[0]);
			}

			@Override
			protected void onPostExecute(ResponseWeatherBean.HeWeather data) {
				super.onPostExecute(data);
				// No reply, or one without current weather (e.g. an unknown city): the cached
				// text stays.
				if (data == null || data.now == null) {
					return;
				}
				String txt = data.now.cond.txt;// 天气描述
				String city = data.basic.city;// 城市名字
				String code = data.now.cond.code;// 天气代码
				String tmp = data.now.tmp; // 温度
				// e.g. city "Beijing", txt "Sunny", tmp "20" gives "Beijing: Sunny / 20℃".
				String txtNow = city + ": " + txt + " / " + tmp + "℃";
				// 供下次启动展示用
				tv_weather.setText(txtNow);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("splash", txtNow);
				edit.commit();
				// The condition code chooses the icon through ImageUtils, and the fade animation
				// then plays on it.
				ImageUtils.setImage(iv_weather, code);
				// 动画
				Animation loadAnimation = android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.alpha_weather);
				iv_weather.startAnimation(loadAnimation);
			}
		}.execute(BASEURL + cityid);
	}
}
