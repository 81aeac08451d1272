/*
 * Static helpers that start one-shot view animations: a slide-in from above, rotations to 45
 * degrees about the view's centre, and a repeated fade.
 */
package cn.zenratro.dial.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 控件动画特效的工具
 */
public class AnimationUtils {
	public static void displayTranslate(final View v){
		// Posted so it runs after layout, when getHeight returns the measured height instead of 0;
		// the view then starts one full height above its place.
		v.post(new Runnable() {
			@Override
			public void run() {
				int height = v.getHeight();
				System.out.println("=================="+height);
				TranslateAnimation animation = new TranslateAnimation(0,0,-height,0);//从上方移入
				animation.setDuration(800);//时长
				animation.setRepeatCount(0);
				v.setAnimation(animation);
				animation.startNow();
			}
		});
	}
	
	public static void displayRotateIn(View v){
		RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(800);//时长
		// One repeat means the 800 ms turn plays twice; fillAfter leaves the view at 45 degrees.
		animation.setRepeatCount(1);
		animation.setFillAfter(true);//设置动画结束后保持当前的位置(透明度/字体颜色/页面位置)
		v.setAnimation(animation);
		animation.startNow();
	}
	
	public static void displayAlpha(View v){
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.4f);
		animation.setDuration(2000);
		// Three reversing repeats give four 2-second passes, 1.0 to 0.4 to 1.0 to 0.4 to 1.0, so
		// the view ends fully opaque after 8 seconds.
		animation.setRepeatCount(3);
		animation.setRepeatMode(Animation.REVERSE);//重复的模式(倒放)
		animation.setFillAfter(true);
		v.setAnimation(animation);
		animation.startNow();
	}
	
	public static void displayRotateOut(final View v){
			// Same turn as displayRotateIn but played once, deferred until after layout and
			// without fillAfter, so the view snaps back to 0 degrees when it ends.
			v.post(new Runnable() {
			@Override
			public void run() {
				int height = v.getHeight();
				System.out.println("=================="+height);
				RotateAnimation animation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(800);//时长
				animation.setRepeatCount(0);
				v.setAnimation(animation);
				animation.startNow();
			}
		});
	}
}
