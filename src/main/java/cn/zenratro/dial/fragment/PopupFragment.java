/*
 * A dialog that offers to call a contact. The button label and the dialed number are both cut from
 * the string passed to newInstance. The photo icon loads device images into a grid on a background
 * task, and the free button closes the dialog. Starting a call also lays a full-screen overlay
 * over the phone's call screen through the WindowManager. The overlay's hang-up button removes it
 * and, when a telephony handle was obtained in onCreateView, ends the call. The overlay is removed
 * again when the dialog's view is destroyed.
 */
package cn.zenratro.dial.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenratro.dial.R;
import cn.zenratro.dial.provider.PictureProvider;
import cn.zenratro.dial.utils.ImageUtils;
import cn.zenratro.dial.utils.PhoneUtils;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

public class PopupFragment extends DialogFragment{

    private Button btn_dial;
    private Button btn_free;
    private ImageView iv_contact;
    private View view;
    /**
     * Static, so every instance reads the value from the most recent newInstance call rather than
     * per-fragment arguments; it must be set before onCreateView runs.
     */
    private static String data;
    private GridView gv_piclist;
    private ProgressBar pb;
    private ITelephony iTelephony;
    private Button btn_dismiss;
    /**
     * Overlay content inflated in onCreateView, attached to the WindowManager in showCallWindow
     * and detached in closeCallWindow.
     */
    private View alertView;
    private TextView pb_tv;
    /**
     * Set only in showCallWindow; closeCallWindow relies on alertView being attached only after
     * that has happened.
     */
    private WindowManager windowManager;

    public static PopupFragment newInstance(String contactData){
        PopupFragment instance = new PopupFragment();
        data = contactData;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the telephony handle cannot be obtained, the exception is only printed, iTelephony
        // stays null, and the dialog still opens; the hang-up button then only removes the overlay.
        try {
			iTelephony = PhoneUtils.getITelephony((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		} catch (Exception e) {
			e.printStackTrace();
		}
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_popup, container,false);
        alertView = View.inflate(getActivity(), R.layout.view_dialog, null);//呼出界面
        btn_dial = (Button) view.findViewById(R.id.btn_dial);
        btn_free = (Button) view.findViewById(R.id.btn_free);
        iv_contact = (ImageView) view.findViewById(R.id.iv_contact);
        gv_piclist = (GridView) view.findViewById(R.id.gv_piclist);
        this.pb_tv = (TextView) view.findViewById(R.id.pb_tv);
        this.pb = (ProgressBar) view.findViewById(R.id.pb);

		this.btn_dial.setText("拨给 ："+data.split("/*/")[0]);
		this.btn_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Toast.makeText(getActivity(), "请等待接通", Toast.LENGTH_LONG).show();
				// Takes the text after the first run of slashes followed by "null"; data must
				// contain that separator or indexing [1] throws.
				String number = data.split("/*/null")[1];
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));  
                startActivity(intent); 
                
                // Shows the overlay right after the call intent is sent; btn_dismiss on that
                // overlay removes it again.
                showCallWindow();
            }
        });
        this.iv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicList();
            }
        });
        this.btn_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_dismiss = (Button) alertView.findViewById(R.id.btn_dismiss);
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay is removed before ending the call, so it disappears even when
				// iTelephony is null or endCall throws.
				closeCallWindow();
				try {
					if (iTelephony != null) {
						iTelephony.endCall();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
		});
        return view;
    }

    private void showPicList() {
        // The MediaStore query runs off the UI thread, while the pre and post steps run on the UI
        // thread and swap the contact icon for a progress indicator, then for the grid.
        new AsyncTask<String,Object,ArrayList<String>>(){

            @Override
            protected void onPreExecute() {
                PopupFragment.this.iv_contact.setVisibility(View.INVISIBLE);
                PopupFragment.this.pb.setVisibility(View.VISIBLE);
                PopupFragment.this.pb_tv.setVisibility(View.VISIBLE);
            }

            @Override
            protected ArrayList<String> doInBackground(String... params) {
                return PictureProvider.getPicLists();
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                PopupFragment.this.pb.setVisibility(View.GONE);
                // null means the query threw; an empty list is non-null and shows an empty grid,
                // so the no-pictures message appears only on failure.
                if(result != null) {
                    PopupFragment.this.pb_tv.setVisibility(View.GONE);
                    PopupFragment.this.gv_piclist.setVisibility(View.VISIBLE);
                    PopupFragment.this.gv_piclist.setAdapter(new GridAdapter(result));
                    PopupFragment.this.gv_piclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Toast.makeText(getActivity(), "图片联系人功能后续更新。。", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    PopupFragment.this.pb_tv.setText("您的手机没有图片");
                }
            }

        }.execute("自动执行");
    }  
    
    //打开呼出窗口
    public void showCallWindow() {
    	// Kept in the field so closeCallWindow removes the view from the same manager that added
    	// it.
    	windowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);//窗口管理者
    	WindowManager.LayoutParams params = new WindowManager.LayoutParams();//窗口的属性，例如宽，高等信息
 
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;// 窗口的类型，TYPE_PRIORITY_PHONE表示接听电话的窗口，其优先级比拨号的窗口优先级要高，能覆盖拨号窗口之上		
 		// Not focusable, so key input keeps going to the windows beneath the overlay.
 		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 焦点
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.x = 0;
		params.y = 0;

		// 指定窗口内容view，就是android的View。设置窗口需要的类型，例如TYPE_PRIORITY_PHONE，
        // 窗口置顶，这需要uses-permission：android.permission.SYSTEM_ALERT_WINDOW权限
        windowManager.addView(alertView, params);
    }
    
    public void closeCallWindow(){
        // isShown is false until the view is attached, so removeView runs only after
        // showCallWindow has set windowManager and added the view.
        if (alertView != null && alertView.isShown()) {
        	windowManager.removeView(alertView);
        }
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any overlay still on screen when the dialog's view goes away.
        closeCallWindow();
    }

    /**
     * Adapter over image file paths; each cell loads its image through ImageUtils.displayImage.
     */
    class GridAdapter extends BaseAdapter {

        private ArrayList<String> picLists;

        public GridAdapter(ArrayList<String> result) {
            this.picLists = result;
        }

        @Override
        public int getCount() {    

            return picLists.size();
        }

        @Override
        public Object getItem(int position) {
            return picLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageview = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_icon, null);
                imageview = (ImageView) convertView.findViewById(R.id.iv_item);
            } else {
                // The view returned below is the ImageView itself, not the inflated root, so a
                // recycled convertView is that ImageView and can be cast directly.
                imageview = (ImageView) convertView;
            }
            ImageUtils.displayImage(getActivity(), picLists.get(position), imageview);
            return imageview;
        }
    }
}
