/*
 * Shows an image guide in a ViewPager with a row of dot indicators, built from a list of GuideInfo
 * passed in the "introduce" extra. Turning a page recolours the dots and shows the guide button
 * only on the last page. Both tapping that button and dragging again on the last page open
 * MainActivity and finish this screen. The extra must be present, because initView and the adapter
 * call size() on it.
 */
package com.cyrano.jcrb;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrano.jcrb.info.GuideInfo;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.view.MyPoint;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
	private List<GuideInfo> guideInfo = null;
	private NewsChangeAdapter newsChangeAdapter = null;
	private ViewPager news_baseViewPager = null;
	private ImageView  guide_button = null;
	float startX = 0;
	float endX = 0;
	float startY = 0;
	float endY = 0;
	private int width = 0;
	private int height = 0;
	/**
	 * Becomes true after the first scroll callback on the last page; the next callback there is
	 * what triggers leaving.
	 */
	private boolean theLast = false;
	private LinearLayout  linear_introduce = null;
	/**
	 * Dot width and height, passed straight to LayoutParams, so the size is in pixels.
	 */
	private int pointwidth =15;
 /**
  * csl colours the current page's dot and csld colours every other dot.
  */
 private ColorStateList  csl = null;
 private ColorStateList  csld = null;
	private List<MyPoint> allMyPoint = new ArrayList<MyPoint>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		WindowManager mWmManager = getWindowManager();
		Display mDisplay = mWmManager.getDefaultDisplay();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplay.getMetrics(mDisplayMetrics);
		width = mDisplayMetrics.widthPixels;
		height = mDisplayMetrics.heightPixels;
		initView();
		initEvent();
	}

	protected void initView() {
		 guideInfo = (List<GuideInfo>)getIntent().getSerializableExtra("introduce");
		 linear_introduce = (LinearLayout) findViewById(R.id.linear_introduce);
		 news_baseViewPager = (ViewPager) findViewById(R.id.news_baseViewPager);
		 guide_button = (ImageView) findViewById(R.id.guide_button);
		 newsChangeAdapter = new NewsChangeAdapter(guideInfo,
					 this);
		 news_baseViewPager.setAdapter(newsChangeAdapter);
		         Resources resource = getResources();
		         csl = resource.getColorStateList(R.color.title_color);
		         csld = resource.getColorStateList(R.color.default_point_color);
		         // Adds one dot per guide page. Each dot after the first gets a 20 px left margin
		         // to space the row. The first dot starts highlighted because page 0 is shown
		         // first and onPageSelected does not fire for it.
		         for(int i = 0; i < guideInfo.size(); i++){
		        	 MyPoint image = new MyPoint(this);
			          LinearLayout.LayoutParams mLayoutParams = new
			                  LinearLayout.LayoutParams(pointwidth,pointwidth);
			               //默认情况下所有图片前景一样，第一个图片前景不一样
			          if(i!= 0){
			         	mLayoutParams.leftMargin = 20;
			          }else{
			       	   image.setColor(csl);
			          }
			          linear_introduce.addView(image,mLayoutParams);
			          allMyPoint.add(image);
		         }
	}
	protected void initEvent() {
		guide_button.setOnClickListener(this);
		news_baseViewPager.setOnPageChangeListener(new  ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int p) {
				  System.out.println("allMyPoint--p" + p);
				  for(int i = 0 ; i < allMyPoint.size();i ++){
					  if(i == p){
							  System.out.println("allMyPoint--s" + p);
						    allMyPoint.get(i).setColor(csl);
					  }else{
							  System.out.println("allMyPoint--w" + p);
						    allMyPoint.get(i).setColor(csld);
					  }
				  }
				  if(p == guideInfo.size() - 1){
						  guide_button.setVisibility(View.VISIBLE);
				  }else{
				    	 guide_button.setVisibility(View.GONE);
				  }
			}
			@Override
			public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
				     System.out.println("aaaaaa" +p);
				     // The first callback on the last page only sets theLast. A later one while
				     // still there opens MainActivity once, and any other page clears the flag.
				     if(p == guideInfo.size() - 1){
				    	 // Scroll callbacks can keep arriving after finish(), so the isFinishing
				    	 // check keeps MainActivity from being started twice.
				    	 if(theLast && !isFinishing()){
				    		 Intent intent = new Intent(IntroduceActivity.this, MainActivity.class);
							 startActivity(intent);
							 finish(); 
				    	 }
					   theLast = true;
				     }else{
				    	 theLast = false;
				     }
			}
			@Override
			public void onPageScrollStateChanged(int s) {
				System.out.println();
			}
		});
	}
	private void setOnclick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_button:
			Intent intent = new Intent(IntroduceActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			 break;
		default:
			break;
		}
	}

	/**
	 * Creates one full-size ImageView per guide entry on demand and removes it when the pager
	 * drops it. isViewFromObject can compare by identity because instantiateItem returns the view
	 * itself.
	 */
	class NewsChangeAdapter extends PagerAdapter {
		private List<GuideInfo>  viewLists;
		private Context context = null;
		public NewsChangeAdapter(List<GuideInfo> viewLists, Context context) {
			this.viewLists = viewLists;
			this.context = context;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView image = new ImageView(IntroduceActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			MyImageLoader.loadBitmap(viewLists.get(position).getImage_path(), image,context);
			((ViewPager) container).addView(image, 0);
			return image;
		}
	}
}
