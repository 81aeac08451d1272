/*
 * Image helpers: one loads a path into an ImageView through the xUtils BitmapUtils loader, the
 * other picks one of nine bundled weather drawables for a condition code string.
 */
package cn.zenratro.dial.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.zenratro.dial.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.Arrays;

public class ImageUtils {


	//注意：采用的是 lidroid 第三方框架
	
	public static synchronized BitmapUtils newInstance(Context context){
        // Builds a new loader on each call; synchronized only serialises construction, and nothing
        // is shared or cached here.
        return new BitmapUtils(context);
    }
	
	public static void displayImage(Context context, String image, ImageView view) {
		// Each display gets a fresh loader from newInstance.
		BitmapUtils bitmapUtils = newInstance(context);
        bitmapUtils.display(view, image);   
    }
	
	public static void setImage(ImageView v,String code){ 
		// Groups are tested in order and no code appears in two groups, so "306" is found only in
		// weather5 and gets weather_05, while "309" matches weather4. A code in no group,
		// including null, leaves the view's current image unchanged.
		String[] weather1 = {"100","900"};
		String[] weather2 = {"101","102","103","201","202","203","204","200"};
		String[] weather3 = {"104","501","502","500"};
		String[] weather4 = {"305","309"};
		String[] weather5 = {"300","301","302","303","304","306","307","308","310","311","312","313"};
		String[] weather6 = {"400","401","402","403","404","405","406","407"};
		String[] weather7 = {"205","206","207","208","209","210","211","212","213","507","508"};
		String[] weather8 = {"503","504"};
		String[] weather9 = {"901"};
		
		if(Arrays.asList(weather1).contains(code)){
			v.setImageResource(R.drawable.weather_01);
		}else if (Arrays.asList(weather2).contains(code)){
			v.setImageResource(R.drawable.weather_02);	
		}else if (Arrays.asList(weather3).contains(code)){
			v.setImageResource(R.drawable.weather_03);	
		}else if (Arrays.asList(weather4).contains(code)){
			v.setImageResource(R.drawable.weather_04);	
		}else if (Arrays.asList(weather5).contains(code)){
			v.setImageResource(R.drawable.weather_05);	
		}else if (Arrays.asList(weather6).contains(code)){
			v.setImageResource(R.drawable.weather_06);	
		}else if (Arrays.asList(weather7).contains(code)){
			v.setImageResource(R.drawable.weather_07);	
		}else if (Arrays.asList(weather8).contains(code)){
			v.setImageResource(R.drawable.weather_08);	
		}else if (Arrays.asList(weather9).contains(code)){
			v.setImageResource(R.drawable.weather_09);	
		}
		
	}
}
