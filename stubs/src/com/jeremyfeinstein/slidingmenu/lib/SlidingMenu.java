/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout holding the menu (behind)
 * under the content (above). toggle() shows the menu and slides the content right so that
 * behindOffset pixels of it stay showing, or hides the menu and slides the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int LEFT = 0;

	private FrameLayout behind, above;
	private int behindOffset;
	private boolean showing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind);
		addView(above);
	}

	// 只有全屏滑动一种方式、不做渐暗、只有左侧菜单，这三项无需保存
	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setMode(int mode) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		// menu width = own width - behindOffset
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		behind.requestLayout();
		slide();
	}

	// 把 activity 内容区的子 view 移到 content 部分，再把自己放进内容区
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
		while (frame.getChildCount() > 0) {
			View child = frame.getChildAt(0);
			frame.removeViewAt(0);
			above.addView(child);
		}
		frame.addView(this);
	}

	public void setContent(int layoutRes) {
		LayoutInflater.from(getContext()).inflate(layoutRes, above);
	}

	public void setMenu(int layoutRes) {
		LayoutInflater.from(getContext()).inflate(layoutRes, behind);
	}

	public void toggle() {
		showing = !showing;
		slide();
	}

	public boolean isMenuShowing() {
		return showing;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		slide();
	}

	private void slide() {
		behind.setVisibility(showing ? VISIBLE : INVISIBLE);
		above.setTranslationX(showing ? getWidth() - behindOffset : 0);
	}
}
