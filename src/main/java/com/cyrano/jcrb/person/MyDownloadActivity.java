/*
 * Hosts a three-page download screen: a ViewPager holds the novel, magazine and listen fragments,
 * while three tab TextViews and a sliding indicator image track which page is shown. Tab clicks
 * move the pager, and the pager's page-change callbacks restyle the tabs and slide the indicator.
 * The indicator's width and step are measured once, when the window first gets focus. currentPage,
 * set on each page selection, decides where a click on the edit button goes, and only the magazine
 * page forwards it, through its adapter. Key presses are checked first against static delete-state
 * fields of the fragments, which are reset by broadcast instead of the default key handling.
 */
package com.cyrano.jcrb.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.jcrb.person.fragment.ListenDownloadFragment;
import com.cyrano.jcrb.person.fragment.MagazineDownloadFragment;
import com.cyrano.jcrb.person.fragment.NovelDownloadFragment;
import com.cyrano.jybl.R;

import java.util.ArrayList;

public class MyDownloadActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The add order fixes the page indices (0 novel, 1 magazine, 2 listen), and tabSwitch, onClick
	 * and instantiateItem all rely on those indices.
	 */
	private ArrayList<Fragment> fragmentList;
	private NovelDownloadFragment novelDownloadFragment;
	private MagazineDownloadFragment magazineDownloadFragment;
	private ListenDownloadFragment listenDownloadFragment;
	private TextView text_novel_download;
	private TextView text_magazine_download;
	private TextView text_listen_download;
	private TextView text_download_back;
	private TextView text_download_edit;
	private ImageView image_download_tiao;
	private ViewPager m_vp;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * These hold one tab step and one full page swipe, both in pixels; both stay 0 until
	 * onWindowFocusChanged measures them.
	 */
	private Integer imageViewW = 0;
	private Integer viewPagerW = 0;
	private Integer moveI;

	/**
	 * Makes the width measurement run only on the first focus change.
	 */
	private boolean isFirst = true;
	ArrayList<String> titleList = new ArrayList<String>();
	private PagerTitleStrip pagerTitleStrip;

	/**
	 * Set only in onPageSelected, so it holds the last page the pager actually settled on.
	 */
	private int currentPage = 0;
	private OnMyDownloadEditorClickListener onMyDownloadEditorClickListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_download);

		initView();
		initEvent();
		// A limit of 4 is more than the two neighbours any of the three pages can have, so once
		// created all three fragments stay attached while swiping.
		m_vp.setOffscreenPageLimit(4);
		
	}

	/**
	 * Must run before initEvent, which dereferences every view looked up here.
	 */
	private void initView() {
		m_vp = (ViewPager) findViewById(R.id.viewpager);
		text_download_edit = (TextView) findViewById(R.id.text_download_edit);
		text_novel_download = (TextView) findViewById(R.id.text_novel_download);
		text_magazine_download = (TextView) findViewById(R.id.text_magazine_download);
		text_listen_download = (TextView) findViewById(R.id.text_listen_download);
		image_download_tiao = (ImageView) findViewById(R.id.image_download_tiao);
		text_download_back = (TextView) findViewById(R.id.text_download_back);
		layoutParams = (RelativeLayout.LayoutParams) image_download_tiao.getLayoutParams();
	}

	private void initEvent() {

		text_novel_download.setOnClickListener(this);
		text_magazine_download.setOnClickListener(this);
		text_listen_download.setOnClickListener(this);
		text_download_back.setOnClickListener(this);
		text_download_edit.setOnClickListener(this);

		novelDownloadFragment = new NovelDownloadFragment();
		magazineDownloadFragment = new MagazineDownloadFragment();
		listenDownloadFragment = new ListenDownloadFragment();

		fragmentList = new ArrayList<>();
		fragmentList.add(novelDownloadFragment);
		fragmentList.add(magazineDownloadFragment);
		fragmentList.add(listenDownloadFragment);

		m_vp.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

		text_novel_download.setTextSize(17);
		text_magazine_download.setTextSize(17);
		text_listen_download.setTextSize(17);
		// The novel tab is styled as selected by an explicit call because page 0 is the page shown
		// first.
		setSwitchText(R.id.text_novel_download);

		m_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabSwitch(position);
				currentPage = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabMove(position, positionOffsetPixels);
			}
			@Override
			public void onPageScrollStateChanged(int scrollState) {
			}
		});
		m_vp.setCurrentItem(0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirst) {
			isFirst = false;
			// Views report width 0 until they are laid out, hence the wait for focus; tabMove then
			// places the indicator for page n at n times this tab width.
			imageViewW = text_novel_download.getWidth();
			// The page margin is added so that swiping one full page, margin included, maps to
			// exactly one tab width in tabMove.
			viewPagerW = m_vp.getWidth() + m_vp.getPageMargin();
			layoutParams.width = imageViewW;
			image_download_tiao.setLayoutParams(layoutParams);
		}
	}

	private void tabMove(int position, int offset) {
		// Example: with tab width 120, page span 1080, position 1 and offset 540, this gives 120 +
		// 540/1080 × 120 = 180. Before measurement both widths are 0, the result is NaN, and the
		// int cast turns it into 0.
		moveI = (int) ((double) imageViewW * position + (double) offset / viewPagerW * imageViewW);
		layoutParams.leftMargin = moveI;
		image_download_tiao.setLayoutParams(layoutParams);
	}

	/**
	 * Positions outside 0 to 2 leave the tab styles unchanged.
	 */
	private void tabSwitch(int position) {
		switch (position) {
		case 0:
			setSwitchText(R.id.text_novel_download);
			break;
		case 1:
			setSwitchText(R.id.text_magazine_download);
			break;
		case 2:
			setSwitchText(R.id.text_listen_download);
			break;
		}
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreate the pager shows the restored fragment instead of the one from
			// getItem, so the field the edit button reads follows the fragment actually shown.
			Object fragment = super.instantiateItem(container, position);
			// Index 1 is the magazine fragment in fragmentList; the novel and listen fields are
			// not refreshed this way.
			if (position == 1) {
				magazineDownloadFragment = (MagazineDownloadFragment) fragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns no titles; the tab labels come from the separate TextViews.
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_novel_download:
			// setCurrentItem fires onPageSelected only when the page changes, so the direct
			// restyle also covers a click on the tab that is already current.
			m_vp.setCurrentItem(0);
			setSwitchText(R.id.text_novel_download);
			break;
		case R.id.text_magazine_download:
			m_vp.setCurrentItem(1);
			setSwitchText(R.id.text_magazine_download);
			break;
		case R.id.text_listen_download:
			m_vp.setCurrentItem(2);
			setSwitchText(R.id.text_listen_download);
			break;
		case R.id.text_download_back:
			finish();
			break;
		case R.id.text_download_edit:
			// Only page 1 is handled, so on pages 0 and 2 the click does nothing. The magazine
			// fragment's myDownloadAdapter must already be set, or the call below throws.
			switch (currentPage) {
			case 1:
				onMyDownloadEditorClickListener = magazineDownloadFragment.myDownloadAdapter;
				onMyDownloadEditorClickListener.onMyDownloadEditorClick(currentPage);
				break;
			}
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setSwitchText(int id) {
		switch (id) {
		case R.id.text_novel_download:
			text_novel_download.setTextSize(19);
			text_magazine_download.setTextSize(17);
			text_listen_download.setTextSize(17);
			text_novel_download.setTextColor(getResources().getColor(R.color.title_color));
			text_magazine_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			text_listen_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			break;
		case R.id.text_magazine_download:
			text_novel_download.setTextSize(17);
			text_magazine_download.setTextSize(19);
			text_listen_download.setTextSize(17);
			text_novel_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			text_magazine_download.setTextColor(getResources().getColor(R.color.title_color));
			text_listen_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			break;
		case R.id.text_listen_download:
			text_novel_download.setTextSize(17);
			text_magazine_download.setTextSize(17);
			text_listen_download.setTextSize(19);
			text_novel_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			text_magazine_download.setTextColor(getResources().getColor(R.color.download_text_color_default));
			text_listen_download.setTextColor(getResources().getColor(R.color.title_color));
			break;
		default:
			break;
		}
	}

	

	/**
	 * 按键时若处于删除状态，发送广播并隐藏删除按钮，将界面恢复到之前状态；否则按默认方式处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// keyCode is not checked, so any key press is intercepted while a delete state is showing.
		// The branches are tried in order (listen, magazine, novel), and only the first match
		// runs.
		if (ListenDownloadFragment.del_layout != null && ListenDownloadFragment.del_layout.getVisibility()==View.VISIBLE) {
			Intent intent = new Intent();
			intent.setAction("aaaa");
			sendBroadcast(intent);
			ListenDownloadFragment.del_layout.setVisibility(View.GONE);

		} else if (MagazineDownloadFragment.but_delete != null &&MagazineDownloadFragment.but_delete.getVisibility()==View.VISIBLE) {
			Intent intent = new Intent();
			intent.setAction("bbbb");
			sendBroadcast(intent);
			MagazineDownloadFragment.but_delete.setVisibility(View.GONE);

		} else if(NovelDownloadFragment.isdel_type){
			// Unlike the two branches above, this one only broadcasts and hides nothing here, so
			// isdel_type is left as it is.
			Intent intent = new Intent();
			intent.setAction("cccc");
			sendBroadcast(intent);
			
		}else {
			return super.onKeyDown(keyCode, event);
		}
		// Every intercepting branch ends here without calling super.onKeyDown, so the default key
		// handling, such as back closing the activity, is skipped.
		return false;

	}

	// 编辑按钮点击回调接口
	public interface OnMyDownloadEditorClickListener {
		/**
		 * Receives the index of the current page; this activity calls it only with 1.
		 */
		void onMyDownloadEditorClick(int currentPage);
	}
}
