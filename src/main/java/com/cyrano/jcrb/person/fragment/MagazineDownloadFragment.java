/*
 * Lists the current user's magazine downloads from the local xUtils database and lets the user
 * delete chosen ones. onCreateView loads the rows into downloadInfos. The adapter renders them
 * and, as the download screen's editor listener, turns on edit mode. In edit mode each row shows a
 * checkbox that adds its item to checkedInfos or removes it. The delete button then removes the
 * files, article rows and download rows of the checked items, and setEdit(false) clears the
 * selection.
 */
package com.cyrano.jcrb.person.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.cyrano.jcrb.BaseFragment;
import com.cyrano.jcrb.magazine.activity.MagazineArticlesListActivity;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListImageInfo;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadService;
import com.cyrano.jcrb.person.MyDownloadActivity;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jybl.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 我的下载：杂志。编辑时每行显示勾选框，删除勾选的下载 **/
public class MagazineDownloadFragment extends BaseFragment {
	/**
	 * Static, so it points at the button of the most recently created view.
	 */
	public static Button but_delete = null;// 删除按钮
	public MyDownloadAdapter myDownloadAdapter = null;
	private List<MagazineDownloadInfo> downloadInfos = new ArrayList<MagazineDownloadInfo>();
	/**
	 * Holds the same objects as downloadInfos, so contains and remove match them through equals.
	 */
	private List<MagazineDownloadInfo> checkedInfos = new ArrayList<MagazineDownloadInfo>();// 勾选的下载
	private boolean isEdit = false;// 是否编辑状态
	private DbUtils db = null;

	// 返回键退出编辑
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setEdit(false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_magazine_download, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list_magazine_download);
		but_delete = (Button) view.findViewById(R.id.but_delete);
		db = DbUtils.create(getActivity());
		try {
			List<MagazineDownloadInfo> list = db.findAll(Selector.from(MagazineDownloadInfo.class).where(
					"user_id", "=", user_id));
			// If findAll yields null, the initial empty list is kept, so the adapter shows zero
			// rows instead of failing on size().
			if (list != null) {
				downloadInfos = list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		myDownloadAdapter = new MyDownloadAdapter();
		listView.setAdapter(myDownloadAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MagazineDownloadInfo info = downloadInfos.get(position);
				// A tap opens only a download in state 1, and only outside edit mode. In edit mode
				// only the checkbox changes the selection.
				if (!isEdit && info.getState() == 1) {// 已下载完成，打开文章列表
					Intent intent = new Intent(getActivity(), MagazineArticlesListActivity.class);
					intent.putExtra("frommagazinefrist_magazineid", info.getMagazine_id());
					intent.putExtra("frommagazinefrist_magazine_name", info.getMagazine_name());
					intent.putExtra("frommagazinefrist_magazine_date", info.getMagazine_Date());
					intent.putExtra("frommagazinefrist_magazine_image", info.getImage_url());
					intent.putExtra("wherefrom", "download");
					startActivity(intent);
				}
			}
		});
		but_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteChecked();
			}
		});
		getActivity().registerReceiver(receiver, new IntentFilter("bbbb"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Both entering and leaving edit mode clear the selection, so checks never carry over.
	 * notifyDataSetChanged rebinds the rows so their checkboxes are shown or hidden.
	 */
	private void setEdit(boolean edit) {
		isEdit = edit;
		checkedInfos.clear();
		but_delete.setVisibility(edit ? View.VISIBLE : View.GONE);
		myDownloadAdapter.notifyDataSetChanged();
	}

	// 删除勾选的下载：记录、该期文章缓存、全文和图片文件
	private void deleteChecked() {
		// Article files are deleted before their rows, because the file ids come from those rows.
		// A DbException stops the loop and leaves the remaining checked items, but setEdit(false)
		// still runs.
		try {
			for (MagazineDownloadInfo info : checkedInfos) {
				List<MagazineArticleListInfo> articles = db.findAll(Selector.from(
						MagazineArticleListInfo.class).where("item_id", "=", info.getMagazine_id()));
				if (articles != null) {
					for (MagazineArticleListInfo article : articles) {
						MagazineDownloadService.getArticleFile(getActivity(),
								article.getMagazine_article_id()).delete();
						for (MagazineArticleListImageInfo image : article.getArticle_image_list()) {
							// Only images with switchPath 1 have their file path deleted.
							if (image.getSwitchPath() == 1) {
								new File(image.getArticle_image_path()).delete();
							}
						}
					}
				}
				db.delete(MagazineArticleListInfo.class,
						WhereBuilder.b("item_id", "=", info.getMagazine_id()));
				db.delete(MagazineDownloadInfo.class, WhereBuilder.b("id", "=", info.getId()));
				downloadInfos.remove(info);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		setEdit(false);
	}

	/**
	 * Also serves as the download screen's editor listener. The page number it receives is
	 * ignored, and the call always turns edit mode on.
	 */
	public class MyDownloadAdapter extends BaseAdapter implements
			MyDownloadActivity.OnMyDownloadEditorClickListener {

		@Override
		public void onMyDownloadEditorClick(int currentPage) {
			setEdit(true);
		}

		@Override
		public int getCount() {
			return downloadInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_magazine_download, parent, false);
			}
			final MagazineDownloadInfo info = downloadInfos.get(position);
			CheckBox check_download = (CheckBox) convertView.findViewById(R.id.check_download);
			check_download.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			// Row views are recycled, so the checked state is set from checkedInfos on every bind.
			check_download.setChecked(checkedInfos.contains(info));
			// A new listener is set on every bind, so a recycled checkbox updates the row it now
			// shows.
			check_download.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						checkedInfos.add(info);
					} else {
						checkedInfos.remove(info);
					}
				}
			});
			MyImageLoader.loadBitmap(info.getImage_url(),
					(ImageView) convertView.findViewById(R.id.image_download_cover), getActivity());
			((TextView) convertView.findViewById(R.id.text_download_name)).setText(info
					.getMagazine_name());
			((TextView) convertView.findViewById(R.id.text_download_date)).setText(info
					.getMagazine_Date());
			((TextView) convertView.findViewById(R.id.text_download_progress)).setText(info
					.getArticle_number() + "/" + info.getAll_article_number());
			return convertView;
		}
	}
}
