package cn.zenratro.dial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenratro.dial.R;
import cn.zenratro.dial.fragment.PopupFragment;
import cn.zenratro.dial.provider.ContactProvider;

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
import static org.robolectric.Shadows.shadowOf;

import stubs.Host;
import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private RecyclerView list;

	@Before
	public void setUp() throws Exception {
		Host.install();
		ContactProvider.newInstance().insert("张三", "13800000000");
		ContactProvider.newInstance().insert("bob", "555");
		main = Robolectric.setupActivity(MainActivity.class);
		list = (RecyclerView) main.findViewById(R.id.rv_list);
	}

	@Test
	public void gridShowsEachContactWithItsInitial() {
		assertEquals(View.VISIBLE, main.findViewById(R.id.pb_bar).getVisibility());
		Host.run(100);
		assertEquals(View.GONE, main.findViewById(R.id.pb_bar).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(Arrays.asList("张三", "Z", "bob", "B"), Arrays.asList(text(0, R.id.tv), text(0, R.id.tv_icon), text(1, R.id.tv), text(1, R.id.tv_icon)));
	}

	@Test
	public void addSavesFilledContactAndRejectsEmptyField() {
		Host.run(100);
		add("王五", "");
		assertEquals("您输入信息有误，请修正", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ContactProvider.newInstance().queryAll().size());
		add("王五", "13900000000");
		assertEquals(Arrays.asList("张三/*/null13800000000", "bob/*/null555", "王五/*/null13900000000"), ContactProvider.newInstance().queryAll());
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void tapDialsContactAndHangUpEndsCall() {
		Host.run(100);
		add("王五", "13900000000");
		dial("王五", "13900000000");
		dial("张三", "13800000000");
	}

	private void add(String contact, String number) {
		main.findViewById(R.id.btn_add).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pw.getContentView().findViewById(R.id.et_contact)).setText(contact);
		((EditText) pw.getContentView().findViewById(R.id.et_number)).setText(number);
		pw.getContentView().findViewById(R.id.btn_save).performClick();
		Host.run(1000);
	}

	private void dial(String contact, String number) {
		View cell = cell(contact);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5, 0));
		Host.run(0);
		PopupFragment popup = (PopupFragment) main.getFragmentManager().findFragmentByTag("POPUP_TAG");
		Button btn_dial = (Button) popup.getView().findViewById(R.id.btn_dial);
		assertEquals("拨给 ：" + contact, btn_dial.getText().toString());
		TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		btn_dial.performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
		ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		View overlay = windowManager.getViews().get(windowManager.getViews().size() - 1);
		overlay.findViewById(R.id.btn_dismiss).performClick();
		assertFalse(windowManager.getViews().contains(overlay));
		assertEquals(TelephonyManager.CALL_STATE_IDLE, telephony.getCallState());
		popup.getView().findViewById(R.id.btn_free).performClick();
		Host.run(0);
	}

	private View cell(String contact) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(i, R.id.tv).equals(contact)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(contact);
	}

	private String text(int cell, int id) {
		return ((TextView) list.getChildAt(cell).findViewById(id)).getText().toString();
	}
}
