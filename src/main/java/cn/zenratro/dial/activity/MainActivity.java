/*
 * Main screen listing saved contacts in a three-column staggered grid. On creation it attaches a
 * left sliding menu, builds an add-contact popup, and starts an AsyncTask that loads every row
 * from ContactProvider. Only when that load finishes are contactLists and the HomeAdapter
 * assigned, so code that reads either depends on it having completed. Tapping a grid item opens a
 * PopupFragment for that row's string, and add() shows the popup, inserts into the provider and
 * animates the new entry into the list. The sliding menu saves a city id for SplashActivity's
 * weather request and can finish all registered activities.
 */
package cn.zenratro.dial.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenratro.dial.R;
import cn.zenratro.dial.fragment.PopupFragment;
import cn.zenratro.dial.global.MyApplication;
import cn.zenratro.dial.provider.ContactProvider;
import cn.zenratro.dial.utils.NetUtils;
import cn.zenratro.dial.utils.ToolUtils;
import cn.zenratro.dial.view.SpacesItemDecoration;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private static final BitmapDrawable pwBackground = new BitmapDrawable();// 使pop-window点外部可以自动消失
	private ProgressBar pb_bar;
	private RecyclerView rv_list;
	private ContactProvider mContactProvider;
	private ArrayList<String> contactLists;
	private EditText et_number;
	private EditText et_contact;
	private Button btn_save;
	private PopupWindow pw;
	private long exitTime;
	private SharedPreferences sp;
	private HomeAdapter adapter;
	private Button btn_position;
	private EditText et_position;

	/**
	 * Two Back presses within 2000 ms exit. A first press at t=10000 shows the toast and records
	 * exitTime, and a second at t=11500 (1500 ms later) finishes. A press more than 2000 ms after
	 * the last one only re-arms the timer. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				Toast.makeText(MainActivity.this, "再次点击退出", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sp = MyApplication.sp;
		// 初始化滑动菜单
		initSlidingmenu();
		// 添加到容器中，便于结束
		MyApplication.activities.add(this);
		// 初始化化contentprovider
		mContactProvider = ContactProvider.newInstance();
		// 关联组件
		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
		// 初始化pw相关组件
		View view = View.inflate(this, R.layout.view_add, null);
		et_number = (EditText) view.findViewById(R.id.et_number);
		et_contact = (EditText) view.findViewById(R.id.et_contact);
		btn_save = (Button) view.findViewById(R.id.btn_save);
		// 初始化
		pw = new PopupWindow(view, ToolUtils.dp2px(200), ToolUtils.dp2px(140));
		pw.setFocusable(true);// 设置焦点
		pw.setOutsideTouchable(true);// 点外面可以取消
		pw.setBackgroundDrawable(pwBackground);
		// 初始化数据
		init();
		// 设置rv相关配置
		rv_list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));// 2管理类
		rv_list.setItemAnimator(new DefaultItemAnimator()); // 3.设置动画（添加，删除）
		rv_list.addItemDecoration(new SpacesItemDecoration(ToolUtils.dp2px(1))); // 4.设置间距
		rv_list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {// 5.设置监听事件

			// Items exist only after init() has filled contactLists, and item n is bound from
			// contactLists.get(n), so position indexes the same entry.
			@Override
			public void onItemClick(View view, int position) {
				PopupFragment popupFragment = PopupFragment.newInstance(contactLists.get(position));
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
				popupFragment.show(beginTransaction, "POPUP_TAG");
			}
		}));
	}

	public class HomeAdapter extends RecyclerView.Adapter<MainActivity.HomeAdapter.MyViewHolder> {
		class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView tv;
			public ImageView iv;
			public TextView tv_icon;

			public MyViewHolder(View itemView) {
				super(itemView);
				iv = (ImageView) itemView.findViewById(R.id.iv);
				tv = (TextView) itemView.findViewById(R.id.tv);
				tv_icon = (TextView) itemView.findViewById(R.id.tv_icon);
				// Each holder gets a random tile height once, at creation; a recycled holder keeps
				// that height for whichever row it binds later, which gives the grid its uneven
				// rows.
				ViewGroup.LayoutParams layoutParams = tv_icon.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ToolUtils.randomHeight();
				tv_icon.setLayoutParams(layoutParams);
			}
		}

		@Override
		public int getItemCount() {
			return contactLists.size();
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			String[] split = contactLists.get(position).split("/*/");
			holder.tv_icon.setText(ToolUtils.getHanZiFirstChar(split[0]));// 取汉字首字母
			// The colour is picked again on every bind, so a tile can change colour when it
			// scrolls back into view.
			holder.tv_icon.setBackgroundColor(ToolUtils.randomColor());// 设置随机颜色
			holder.tv.setText(split[0]);
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layout, null, false));
		}

		/**
		 * 插入数据，执行动画
		 */
		public void addData(int position, String information) {
			contactLists.add(position, information);
			notifyItemInserted(position);
		}

		public void deleteData(int position) {
			contactLists.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * Attaches the left menu over the activity's content; its layout holds the city input and the
	 * exit button, whose listeners are wired here.
	 */
	private void initSlidingmenu() {
		final SlidingMenu slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);// 设置左右滑动菜单
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置要使菜单滑动，触屏的模式
		slidingMenu.setBehindOffset(ToolUtils.dp2px(200));// 菜单滑出后主界面留下的宽度
		slidingMenu.setFadeDegree(0.35f);// 设置菜单渐变的程度
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);// 把滑动菜单添加到当前Activity中，可选值SLIDING_CONTENT
																		// ， SLIDING_WINDOW
		View inflate = View.inflate(getApplicationContext(), R.layout.activity_main_left, null);
		slidingMenu.setMenu(inflate);
		// 设置menu的布局文件
		btn_position = (Button) inflate.findViewById(R.id.btn_position);
		Button btn_exit = (Button) inflate.findViewById(R.id.btn_exit);
		et_position = (EditText) inflate.findViewById(R.id.et_position);
		btn_position.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap only reveals the input and relabels the button. With the field
				// still empty, it also shows the empty-input toast, so saving takes a second tap.
				et_position.setVisibility(View.VISIBLE);
				btn_position.setText("保存");
				String position = et_position.getText().toString().trim();
				if (position.isEmpty()) {
					Toast.makeText(MainActivity.this, "请输入正确地址", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, "正在保存，请等待..", Toast.LENGTH_LONG).show();
					queryCityid(position);
				}

			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes every activity registered in MyApplication.activities, including this
				// one.
				if (MyApplication.activities != null) {// 关闭所有页面
					for (int i = 0; i < MyApplication.activities.size(); i++) {
						MyApplication.activities.get(i).finish();
					}
				}
			}
		});
	}

	/**
	 * Resolves the entered place to a city id off the main thread via NetUtils.getCityid; a null
	 * result means the lookup failed and nothing is saved.
	 */
	protected void queryCityid(String position) {
		new AsyncTask<String, Object, String>() {

			@Override
			protected String doInBackground(String... params) {
				return NetUtils.getCityid(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					Toast.makeText(MainActivity.this, "保存失败，检查位置", Toast.LENGTH_LONG).show();
					return;
				}
				// Stored under "position", which SplashActivity reads on its next start as the
				// city for the weather request, hence the restart hint.
				sp.edit().putString("position", result).commit();
				Toast.makeText(MainActivity.this, "保存成功，重启查看", Toast.LENGTH_SHORT).show();
				et_position.setVisibility(View.GONE);
			}

		}.execute(position);
	}

	/**
	 * Shows the progress bar and hides the list while queryAll runs in the background, then swaps
	 * them and creates the adapter over the returned list.
	 */
	public void init() {
		new AsyncTask<ContactProvider, Object, ArrayList<String>>() {

			@Override
			protected void onPreExecute() {
				pb_bar.setVisibility(View.VISIBLE);
				rv_list.setVisibility(View.INVISIBLE);
			}

			@Override
			protected ArrayList<String> doInBackground(ContactProvider... params) {
				return params[0].queryAll();
			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				// contactLists and adapter are first assigned here; until then add() skips the
				// list update and the grid has no items.
				contactLists = result;
				pb_bar.setVisibility(View.GONE);
				rv_list.setVisibility(View.VISIBLE);
				adapter = new HomeAdapter();
				rv_list.setAdapter(adapter);
			}

		}.execute(mContactProvider);

	}

	/**
	 * Opens the add-contact popup below the tapped button, rotating the button on open and back on
	 * close. Each call installs fresh save and dismiss listeners on the shared popup, replacing
	 * those from earlier calls.
	 */
	public void add(final View button_add) {
		pw.setAnimationStyle(android.R.style.Animation_Translucent);
		Animation rotateAnimation_enable = android.view.animation.AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_button_enable);
		rotateAnimation_enable.setInterpolator(new LinearInterpolator());
		// setFillAfter keeps the button at its rotated angle after the animation ends instead of
		// snapping back.
		rotateAnimation_enable.setFillAfter(true);
		final Animation rotateAnimation_disable = android.view.animation.AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_button_disable);
		rotateAnimation_disable.setInterpolator(new LinearInterpolator());
		rotateAnimation_disable.setFillAfter(true);
		button_add.startAnimation(rotateAnimation_enable);
		pw.showAsDropDown(button_add, 0, ToolUtils.dp2px(6));
		btn_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String number = et_number.getText().toString().trim();
				String contact = et_contact.getText().toString().trim();
				if (number.isEmpty() || contact.isEmpty()) {
					Toast.makeText(MainActivity.this, "您输入信息有误，请修正", Toast.LENGTH_SHORT).show();
				} else {
					// 保存到数据库
					mContactProvider.insert(contact, number);
					// Until init's load has finished there is no list yet; the saved row shows
					// when the list is loaded.
					if (adapter != null) {
						// The provider row is written either way; the list position is random only
						// to vary the insert animation. Math.random()*10+0.5 truncates to 0..10
						// and is capped at 5. For example, 0.73 gives 7.8 → 7 → 5, and with only 3
						// contacts that exceeds the size, so it falls back to 0.
						int position = (int) (Math.random() * 10 + 0.5);// 随机取位置以达到设置动画的目的，执行插入
						if (position > 5) {
							position = 5;
						}
						if (position > contactLists.size()) {
							position = 0;
						}
						// Same name + separator + number form that onBindViewHolder splits to get
						// the name.
						adapter.addData(position, contact + "/*/null" + number);
					}
				}
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
					button_add.startAnimation(rotateAnimation_disable);
				}
			}
		});
		// Any dismissal, including a touch outside, rotates the button back.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			public void onDismiss() {
				button_add.startAnimation(rotateAnimation_disable);
			}
		});
		System.out.println("pop状态" + pw.isShowing());
	}

}
