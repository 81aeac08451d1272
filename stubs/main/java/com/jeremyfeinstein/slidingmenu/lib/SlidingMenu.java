package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which no registry serves. It holds the activity's content
 * above a menu on the left: dragging the content right slides it aside until behindOffset px of it
 * remain and fades the menu in; dragging it left closes the menu again.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private View mContent;
	private View mMenu;
	private int mBehindOffset;
	private float mFadeDegree;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffset(int behindOffset) {
		mBehindOffset = behindOffset;
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	/**
	 * Moves the activity's content into this view, which takes its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = parent.getChildAt(0);
		parent.removeView(mContent);
		addView(mContent);
		parent.addView(this);
	}

	public void setMenu(View menu) {
		mMenu = menu;
		addView(menu, 0);
		slideTo(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = e.getX();
			mDragging = false;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(e.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			slideTo(mContent.getTranslationX() + e.getX() - mLastX);
			mLastX = e.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			slideTo(e.getX() > mDownX ? getWidth() : 0);
			break;
		}
		return true;
	}

	private void slideTo(float x) {
		float open = Math.max(0, Math.min(x, getWidth() - mBehindOffset));
		mContent.setTranslationX(open);
		float fraction = open > 0 ? open / (getWidth() - mBehindOffset) : 0;
		mMenu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
		mMenu.setAlpha(1 - mFadeDegree * (1 - fraction));
	}
}
