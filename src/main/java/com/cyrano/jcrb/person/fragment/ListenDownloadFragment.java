/*
 * Shows an empty listen-downloads screen. It inflates the shared empty layout, sets the
 * placeholder text as the list's empty view, and exposes the delete bar through a static field so
 * that a broadcast can hide it.
 */
package com.cyrano.jcrb.person.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrano.jybl.R;

/** 我的下载：听书（本程序不下载音频，列表为空） **/
public class ListenDownloadFragment extends Fragment {
	/**
	 * Static, so it holds the bar from the most recently created view.
	 */
	public static View del_layout = null;// 删除栏

	// 返回键退出删除状态
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			del_layout.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download_empty, container, false);
		TextView text_empty = (TextView) view.findViewById(R.id.text_download_empty);
		text_empty.setText("还没有下载的听书");
		((ListView) view.findViewById(R.id.list_download)).setEmptyView(text_empty);
		del_layout = view.findViewById(R.id.del_layout);
		// Registered on each view creation and unregistered in onDestroyView, so each registration
		// is paired with one removal.
		getActivity().registerReceiver(receiver, new IntentFilter("aaaa"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}
}
