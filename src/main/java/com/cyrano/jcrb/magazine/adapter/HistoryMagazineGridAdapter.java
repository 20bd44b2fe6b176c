/*
 * Feeds the back-issue grid, one cell per MagazineHistoryInfo showing its cover image and volume
 * text. Cells are inflated once and reused through convertView. add swaps in a new list and asks
 * the grid to redraw.
 */
package com.cyrano.jcrb.magazine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jybl.R;

import java.util.List;

/**
 * 往期期刊九宫格适配器：封面和期数
 */
public class HistoryMagazineGridAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Must not be null, because getCount calls size on it.
	 */
	private List<MagazineHistoryInfo> magazineHistoryInfos = null;

	public HistoryMagazineGridAdapter(Context context, List<MagazineHistoryInfo> magazineHistoryInfos) {
		this.context = context;
		this.magazineHistoryInfos = magazineHistoryInfos;
	}

	@Override
	public int getCount() {
		return magazineHistoryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return magazineHistoryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused view is refilled below, so its old cover and volume are overwritten.
			convertView = View.inflate(context, R.layout.adapter_history_magazine, null);
		}
		// 封面
		MyImageLoader.loadBitmap(magazineHistoryInfos.get(position).getCover_image(),
				(ImageView) convertView.findViewById(R.id.image_history_cover), context);
		// 期数
		((TextView) convertView.findViewById(R.id.text_history_volume)).setText(magazineHistoryInfos.get(position).getVolume());
		return convertView;
	}

	/** 显示传入的列表 **/
	public void add(List<MagazineHistoryInfo> magazineHistoryInfos) {
		// Replaces the reference instead of appending, so the caller's list becomes the adapter's
		// data.
		this.magazineHistoryInfos = magazineHistoryInfos;
		notifyDataSetChanged();
	}
}
