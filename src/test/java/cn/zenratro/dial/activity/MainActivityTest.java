/*
 * Drives MainActivity against Host's content stores and weather service, with two contacts stored
 * before launch. Host keeps the app's AsyncTasks waiting until Host.run, so each test can check
 * the screen before and after background work. Covers the contact grid, adding, dialing and
 * hanging up, the picture list, saving a city, exit and double back.
 */
package cn.zenratro.dial.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenratro.dial.R;
import cn.zenratro.dial.fragment.PopupFragment;
import cn.zenratro.dial.global.MyApplication;
import cn.zenratro.dial.provider.ContactProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubs.Host;
import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private RecyclerView list;

	@Before
	public void setUp() throws Exception {
		// Must come first: it registers the content providers and the paused executor that the
		// inserts and the activity's loading task use.
		Host.install();
		// Stored before launch so the first load sees them; the store returns rows by insert
		// order, so this pair stays first and second.
		ContactProvider.newInstance().insert("张三", "13800000000");
		ContactProvider.newInstance().insert("bob", "555");
		main = Robolectric.setupActivity(MainActivity.class);
		list = (RecyclerView) main.findViewById(R.id.rv_list);
	}

	@Test
	public void gridShowsEachContactWithItsInitial() {
		// The loading task has not run yet, so the bar is still showing.
		assertEquals(View.VISIBLE, main.findViewById(R.id.pb_bar).getVisibility());
		// Runs the query in the background and delivers its result on the main looper.
		Host.run(100);
		assertEquals(View.GONE, main.findViewById(R.id.pb_bar).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// Each cell shows the name in tv and an upper-case initial in tv_icon, from the pinyin for
		// the Chinese name.
		assertEquals(Arrays.asList("张三", "Z", "bob", "B"), Arrays.asList(text(0, R.id.tv), text(0, R.id.tv_icon), text(1, R.id.tv), text(1, R.id.tv_icon)));
	}

	@Test
	public void addSavesFilledContactAndRejectsEmptyField() {
		Host.run(100);
		// An empty number is refused with a toast and nothing is stored.
		add("王五", "");
		assertEquals("您输入信息有误，请修正", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ContactProvider.newInstance().queryAll().size());
		add("王五", "13900000000");
		assertEquals(Arrays.asList("张三/*/null13800000000", "bob/*/null555", "王五/*/null13900000000"), ContactProvider.newInstance().queryAll());
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void addBeforeTheGridHasLoadedShowsContactOnceLoaded() {
		// Saved before the first load has run; both run in add's Host.run(1000), and the grid must
		// still end with all three.
		add("王五", "13900000000");
		assertEquals(3, ContactProvider.newInstance().queryAll().size());
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void tapDialsContactAndHangUpEndsCall() {
		Host.run(100);
		add("王五", "13900000000");
		// Dials the newly added contact, then one from the first load, each through a new popup.
		dial("王五", "13900000000");
		dial("张三", "13800000000");
	}

	private void add(String contact, String number) {
		main.findViewById(R.id.btn_add).performClick();
		// The add form is a PopupWindow, found as the latest one the application opened.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pw.getContentView().findViewById(R.id.et_contact)).setText(contact);
		((EditText) pw.getContentView().findViewById(R.id.et_number)).setText(number);
		pw.getContentView().findViewById(R.id.btn_save).performClick();
		// Gives the save and the grid refresh a full second to finish.
		Host.run(1000);
	}

	@Test
	public void contactPictureListsJpegAndPngOldestFirst() throws Exception {
		Host.run(100);
		// Written with no image data and as gif; the list below expects it left out.
		picture("a.gif", "image/gif", 1, null);
		// modified sets both date and width: b.jpg is 30 px wide with date 3, c.png 20 px with
		// date 2, so oldest first puts the png before the jpeg.
		String jpeg = picture("b.jpg", "image/jpeg", 3, Bitmap.CompressFormat.JPEG);
		String png = picture("c.png", "image/png", 2, Bitmap.CompressFormat.PNG);
		View popup = open("bob").getView();
		popup.findViewById(R.id.iv_contact).performClick();
		// Runs the background scan of the media store and posts its result.
		Host.run(0);
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE),
				Arrays.asList(popup.findViewById(R.id.pb).getVisibility(), popup.findViewById(R.id.pb_tv).getVisibility(), popup.findViewById(R.id.gv_piclist).getVisibility()));
		GridView grid = (GridView) popup.findViewById(R.id.gv_piclist);
		assertEquals(2, grid.getAdapter().getCount());
		// Adapter items are the file paths that picture returned.
		assertEquals(Arrays.asList(png, jpeg), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
		for (int i = 0; i < 2; i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable()).getBitmap();
			// i 0 expects 20 px (the png) and i 1 expects 30 px (the jpeg), so each cell shows its
			// own decoded file.
			assertEquals(10 * (2 + i), shown.getWidth());
		}
		grid.performItemClick(grid, 0, 0);
		assertEquals("图片联系人功能后续更新。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cityIsSavedOnlyWhenTheServiceListsIt() {
		Button btn_position = (Button) main.findViewById(R.id.btn_position);
		EditText et_position = (EditText) main.findViewById(R.id.et_position);
		// With an empty field the first click only opens the field, relabels the button and
		// prompts.
		btn_position.performClick();
		assertEquals(View.VISIBLE, et_position.getVisibility());
		assertEquals("保存", btn_position.getText().toString());
		assertEquals("请输入正确地址", ShadowToast.getTextOfLatestToast());
		// The service is expected to reject this city: failure toast, no position stored, field
		// kept open.
		et_position.setText("拉萨");
		btn_position.performClick();
		// Lets the background lookup finish and its result reach the main thread.
		Host.run(0);
		assertEquals("保存失败，检查位置", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.sp.getString("position", null));
		assertEquals(View.VISIBLE, et_position.getVisibility());
		et_position.setText("北京");
		btn_position.performClick();
		Host.run(0);
		assertEquals("保存成功，重启查看", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, et_position.getVisibility());
		// A new splash reads the saved position, so its weather line shows what was stored
		// resolves at the service.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Host.run(0);
		assertEquals("北京: 晴 / 5℃", ((TextView) splash.findViewById(R.id.tv_weather)).getText().toString());
	}

	@Test
	public void citySaveFailsWhileOffline() {
		// With the service down the lookup fails just as for an unknown city.
		Host.offline();
		((EditText) main.findViewById(R.id.et_position)).setText("北京");
		main.findViewById(R.id.btn_position).performClick();
		Host.run(0);
		assertEquals("保存失败，检查位置", ShadowToast.getTextOfLatestToast());
		assertNull(MyApplication.sp.getString("position", null));
	}

	@Test
	public void exitFinishesEveryActivity() {
		// A second activity is started so the exit check covers more than main alone.
		Robolectric.setupActivity(SplashActivity.class);
		main.findViewById(R.id.btn_exit).performClick();
		for (Activity activity : MyApplication.activities) {
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		// The first back is consumed and only warns.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// 1500 ms is inside the two-second window, so the second back finishes.
		Host.run(1500);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Writes an image into the cache dir and registers its path, type and date in the media store;
	 * a null format leaves the file empty.
	 */
	private String picture(String name, String mimeType, int modified, Bitmap.CompressFormat format) throws Exception {
		File file = new File(main.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (format != null) {
				Bitmap.createBitmap(10 * modified, 10, Bitmap.Config.ARGB_8888).compress(format, 90, out);
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	private PopupFragment open(String contact) {
		View cell = cell(contact);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 5 px inside the cell, 50 ms apart, form a single tap
		// on the list.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5, 0));
		// Lets the popup fragment's transaction commit so the tag lookup finds it.
		Host.run(0);
		return (PopupFragment) main.getFragmentManager().findFragmentByTag("POPUP_TAG");
	}

	private void dial(String contact, String number) {
		PopupFragment popup = open(contact);
		Button btn_dial = (Button) popup.getView().findViewById(R.id.btn_dial);
		assertEquals("拨给 ：" + contact, btn_dial.getText().toString());
		TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		// Set off-hook before dialing, so the later check can see the hang-up bring the state back
		// to idle.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		btn_dial.performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		// The overlay is taken as the window view added last.
		View overlay = windowManager.getViews().get(windowManager.getViews().size() - 1);
		overlay.findViewById(R.id.btn_dismiss).performClick();
		assertFalse(windowManager.getViews().contains(overlay));
		assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
		// Run on the looper before the next open, so the next dial starts from a settled popup
		// state.
		popup.getView().findViewById(R.id.btn_free).performClick();
		Host.run(0);
	}

	/**
	 * Matches by name text among laid-out children and fails with the name when no cell shows it.
	 */
	private View cell(String contact) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(i, R.id.tv).equals(contact)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(contact);
	}

	/**
	 * cell is a child index in the current layout, not an adapter position.
	 */
	private String text(int cell, int id) {
		return ((TextView) list.getChildAt(cell).findViewById(id)).getText().toString();
	}
}
