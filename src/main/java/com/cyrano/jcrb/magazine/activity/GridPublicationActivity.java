/*
 * Shows a pull-to-refresh grid of past issues for the magazine id passed in the intent, loading
 * them ten at a time from a REST endpoint or, when there is no network, from a local database
 * cache. Network responses are parsed with Gson into page info and item lists, which update the
 * shared magazineHistoryInfos list and are written to the cache through DownloadManagerMagazine.
 * The callbacks then post messages to a Handler that refreshes the adapter and closes the progress
 * dialog. magazineListPageInfo keeps the last page metadata and decides whether pulling up fetches
 * the next page or shows that nothing more is left. Tapping a cell opens
 * MagazineArticlesListActivity for that issue.
 */
package com.cyrano.jcrb.magazine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseActivity;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.magazine.adapter.HistoryMagazineGridAdapter;
import com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo;
import com.cyrano.jcrb.magazine.bean.MagazineListPageInfo;
import com.cyrano.jcrb.magazine.download.DownloadManagerMagazine;
import com.cyrano.jcrb.params.Param;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jcrb.utils.Utils;
import com.cyrano.jcrb.view.CustomProgressDialog;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GridPublicationActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshGridView listview_publication = null;
	private GridView listview = null;
	/**
	 * Page size for network requests and cache reads alike, and also the most items one pull-up
	 * can add.
	 */
	private final int PAGELIMITNUM = 10;
	/**
	 * Stays null until the first successful response; pull-up paging and getPageLimit depend on it
	 * being set.
	 */
	private MagazineListPageInfo magazineListPageInfo = null;
	private final int DOWNREFRESH = 0;
	private final int UPREFRESH = 1;
    public final static String MAGAZINEHISTORYRESOURCEID = "magazinehistoryresourceid";
    public final static String MAGAZINEHISTORYMAGAZINEID = "magazinehistorymagazineid";
    public final static String FROMNEWSPAPER = "newspaper";
    private ImageView publication_close = null;
    private TextView text_title_publication =null;
    /**
     * Shared by the adapter, the click handler, the paging math and the cache offset; a first-page
     * load replaces this reference, so the adapter has to be rebuilt to match it.
     */
    private  List<MagazineHistoryInfo>  magazineHistoryInfos = new ArrayList<MagazineHistoryInfo>();
    private Gson gson = null;
    private String magazine_id = null;
    private StatusInfo statusInfo = null;
    /**
     * Handler message codes. They reuse the values 0 and 1 of DOWNREFRESH and UPREFRESH but are a
     * separate set of codes.
     */
    private final int ONLOADDATASUCCESS = 0x00;
    private final int NOMORE = 1;
    private HistoryMagazineGridAdapter magazineHistoryAdapter = null;
    private DownloadManagerMagazine downloadManager = null;
    private DbUtils db = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_publication);
		initView();
		initEvent();
		boolean haveNet = Utils.isNetworkAvailable(this);
		
		if (haveNet) {

			showProgressDialog();
			loadMagazineHistoryInfo(DOWNREFRESH);

		} else {
					
					// The list is still empty here, so the cache read starts at offset 0 and
					// returns at most the first ten cached rows.
					loadMagazineHistoryForCache();//从缓存中加载
					
			}
		}

	
	private String item_ID = null;
	private CustomProgressDialog progressDialog = null;
	protected void initView() {
		Intent intent = getIntent();
		item_ID = intent.getStringExtra(MAGAZINEHISTORYMAGAZINEID);//往期期刊列表的id
		magazine_id = intent.getStringExtra(MAGAZINEHISTORYRESOURCEID);//往期期刊列表的resource—id
		System.out.println("magazine_id---" + magazine_id + "---" + item_ID);
		downloadManager = new DownloadManagerMagazine(GridPublicationActivity.this);
		listview_publication = (PullToRefreshGridView) findViewById(R.id.grid_magazine);
		text_title_publication = (TextView) findViewById(R.id.text_title_publication);
		publication_close = (ImageView) findViewById(R.id.publication_close);
		listview = listview_publication.getRefreshableView();
		progressDialog = new CustomProgressDialog(GridPublicationActivity.this, null);
		text_title_publication.setText("往期期刊列表");
		progressDialog.setCanceledOnTouchOutside(false);
		// This database handle is used only for cache reads; cache writes and deletes go through
		// downloadManager.
		db = DbUtils.create(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the tapped item's id, name, volume and cover image, with "wherefrom" set
				// to "history".
				Intent intent=new Intent(GridPublicationActivity.this, MagazineArticlesListActivity.class);
				// GridView 没有头部，点击位置就是列表下标
				intent.putExtra("frommagazinefrist_magazineid", magazineHistoryInfos.get(position).getItem_id());
				intent.putExtra("frommagazinefrist_magazine_name", magazineHistoryInfos.get(position).getItem_name());
				intent.putExtra("frommagazinefrist_magazine_date", magazineHistoryInfos.get(position).getVolume());
				intent.putExtra("frommagazinefrist_magazine_image", magazineHistoryInfos.get(position).getCover_image());
				intent.putExtra("wherefrom", "history");
				startActivity(intent);
			}
		});
	}

	protected void initEvent() {
		publication_close.setOnClickListener(this);
		// Bound to the empty list at first; a successful first-page load swaps in a new adapter.
		magazineHistoryAdapter = new HistoryMagazineGridAdapter(GridPublicationActivity.this, magazineHistoryInfos);
		listview.setAdapter(magazineHistoryAdapter);

		listview_publication
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {


						loadMagazineHistoryInfo(DOWNREFRESH);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						boolean haveNet = Utils.isNetworkAvailable(GridPublicationActivity.this);
						if (haveNet) {
							// With no page info from the server yet, a pull-up falls back to
							// loading the first page again.
							if(magazineListPageInfo!=null){
								System.out.println("getPageLimit"+getPageLimit(magazineHistoryInfos.size())+"---"+magazineHistoryInfos.size());
							
								// Example: with 23 items in total and 20 loaded, getPageLimit
								// gives 3, so the next page is fetched; with all 23 loaded it
								// gives 0, and a NOMORE message shows a toast and ends the
								// refresh.
								if (getPageLimit(magazineHistoryInfos.size())<=0) {
									Message msg = handler.obtainMessage();
									msg.what = NOMORE;
									handler.sendMessage(msg);
								}else{
									loadMagazineHistoryInfo(UPREFRESH);
								}
							}else{
								loadMagazineHistoryInfo(DOWNREFRESH);
								// Ends the pull indicator right away instead of waiting for the
								// response.
								listview_publication.onRefreshComplete();
							}
							
							
							
						} else {
							//从缓存中加载
							if(magazineListPageInfo!=null){
								loadMagazineHistoryForCache();
								listview_publication.onRefreshComplete();
							}else{
								loadMagazineHistoryForCache();
								listview_publication.onRefreshComplete();
							}
							

							
						}

					}
				});
	}
	
	
	/**
	 * 获取下一页的页码，没有下一页时返回0
	 */
	private int getPageNum() {
		// The page numbers arrive as strings, so a non-numeric value throws NumberFormatException.
		// Example: current 2 of 5 gives 3; current 5 of 5 gives 0.
		int cpn = Integer.parseInt(magazineListPageInfo.getCurrent_page_num());

		int tpn = Integer.parseInt(magazineListPageInfo.getTotal_page_num());

		if (cpn >= tpn) {
			return 0;
		} else {
			return cpn + 1; 
		}
	}
	
	/**
	 * 获取下一页要加载的条数
	 */
	private int getPageLimit(int currentNum) {

		// Example: with 23 items in total and 20 loaded, all minus currentNum is 3, which is below
		// 10, so 3 is returned; with 5 loaded it returns 10.
		int all = Integer.parseInt(magazineListPageInfo.getTotal_item_num());

		if (all-currentNum < PAGELIMITNUM) {
			return all-currentNum;
		} else {
			return PAGELIMITNUM; 
		}
	}
	private final int LOADSHIBAI = 0x03; 
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper.
	 * This lets the HTTP and cache paths update views only by posting messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case ONLOADDATASUCCESS:
				magazineHistoryAdapter.notifyDataSetChanged();
				cancelProgressDialog();
				break;
			case NOMORE:
				Toast.makeText(GridPublicationActivity.this,R.string.no_more, Toast.LENGTH_SHORT).show();
				listview_publication.onRefreshComplete();
				break;
			case LOADSHIBAI:
				cancelProgressDialog();
				listview_publication.onRefreshComplete();
				break;
			default:
				break;

			}
		};
	};
	
	
	private void loadMagazineHistoryInfo(final int state) {

		gson = new Gson();
		RequestParams params = new RequestParams();
		Param param = null;
		switch (state) {
		case DOWNREFRESH:
			// A first load or pull-down always asks for page "1" with the fixed page size.
			param = ParamsFactory.getMagazineHistoryList(getUser_id(), item_ID, "1", "s",PAGELIMITNUM+"", "1");
			// 第一次加载或者是刷新

			break;
		case UPREFRESH:
			if (magazineListPageInfo != null) {
				// Asks for the page number that getPageNum derives from the last page info.
				param = ParamsFactory.getMagazineHistoryList(getUser_id(), item_ID, "1", "s",PAGELIMITNUM+"", getPageNum()+"");
			}else{
				param = ParamsFactory.getMagazineHistoryList(getUser_id(), item_ID, "1", "s",PAGELIMITNUM+"", "1");
			}
			break;

		}
		params.put("act", "magazine.history.items.get");
		// The request carries the action name under "act" and the Gson-serialised param object
		// under "param".
		params.put("param", 	gson.toJson(param));
		System.out.println("gson.toJson"+gson.toJson(param));
		new HttpUtils().configCurrentHttpCacheExpiry(10 * 1000l);// 设置缓存时间，10秒
		HttpClient.post("http://api.magazine.example/open_api/rest2.php", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				System.out.println("返回值" + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					// Rebuilds gson with HTML escaping turned off before parsing the result
					// fields.
					gson = new GsonBuilder().disableHtmlEscaping().create();

					statusInfo = gson.fromJson(jsonObject.getJSONObject(
							"result").getString("status_info"),
							StatusInfo.class);
					// Only status_code 100 leads to parsing the data; any other code shows
					// status_message as a toast and posts LOADSHIBAI.
					if (statusInfo.getStatus_code() == 100) {
						Message msg = handler.obtainMessage();
						switch (state) {
						case DOWNREFRESH:
							magazineListPageInfo = gson.fromJson(
									jsonObject.getJSONObject("result")
											.getString("page_info"),
									new TypeToken<MagazineListPageInfo>() {
									}.getType());
							
							magazineHistoryInfos =     gson.fromJson(
									jsonObject.getJSONObject("result")
									.getString("history_item_list"),
									new TypeToken<List<MagazineHistoryInfo>>() {
									}.getType());
							// A new adapter is needed because the list reference was just replaced
							// by the parsed one.
							magazineHistoryAdapter = new HistoryMagazineGridAdapter(GridPublicationActivity.this, magazineHistoryInfos);
							listview.setAdapter(magazineHistoryAdapter);
							//如果缓存中有数据就先将数据删除
							deleteMagazineHistoryCache();
							
							// The delete runs before the save, so the cache for item_ID holds only
							// this first page until later pages are appended.
							saveMagazineHistoryCache(magazineHistoryInfos);
							
							
							msg.what = ONLOADDATASUCCESS;
							handler.sendMessage(msg);
							break;
						case UPREFRESH:
							magazineListPageInfo = gson.fromJson(
									jsonObject.getJSONObject("result")
											.getString("page_info"),
									new TypeToken<MagazineListPageInfo>() {
									}.getType());
							List<MagazineHistoryInfo>  magazineHistoryInfos_s = gson.fromJson(
									jsonObject.getJSONObject("result")
											.getString("history_item_list"),
									new TypeToken<List<MagazineHistoryInfo>>() {
									}.getType());
							System.out.println("getPageLimit"+magazineHistoryInfos_s.size());
							// Appending grows the list size, which the next getPageLimit call and
							// the cache offset both rely on.
							magazineHistoryInfos.addAll(magazineHistoryInfos_s);
							magazineHistoryAdapter.add(magazineHistoryInfos);	
							
							msg.what = ONLOADDATASUCCESS;
							handler.sendMessage(msg);
							
							// Only the newly fetched page is saved, adding it after the rows
							// already cached.
							saveMagazineHistoryCache(magazineHistoryInfos_s);
							
							
							break;
						}
					}else {
						Toast.makeText(GridPublicationActivity.this , statusInfo.getStatus_message(), Toast.LENGTH_SHORT).show();
						Message msg = handler.obtainMessage();
						msg.what = LOADSHIBAI;
						handler.sendMessage(msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.what = LOADSHIBAI;
					handler.sendMessage(msg);
				}
				// Runs after both the success path and a JSON error; onFailure ends the refresh
				// only through the LOADSHIBAI message.
				listview_publication.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Called on a network or HTTP failure; the handler closes the dialog and the pull
				// indicator.
				Message msg = handler.obtainMessage();
				msg.what = LOADSHIBAI;
				handler.sendMessage(msg);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publication_close:

			finish();
			break;

		}
	}
	
	
	/**将数据保存到缓存中**/
	private void saveMagazineHistoryCache(List<MagazineHistoryInfo> magazineHistoryInfos){
		try {
			downloadManager.saveMagazineHistoryCache(magazineHistoryInfos);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**删除缓存中的数据**/
	private void deleteMagazineHistoryCache(){
		try {
			downloadManager.deleteMagazineHistoryCache(item_ID);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**加载缓存中的数据**/
	private void loadMagazineHistoryForCache(){
		try {
			// Example: with 10 items shown, this returns rows 10 to 19, ordered by id, whose
			// magazine_id equals item_ID.
			List<MagazineHistoryInfo>  magazineHistoryInfos_s = db.findAll(Selector.from(MagazineHistoryInfo.class)
			 		 		 .where("magazine_id", "=",item_ID).orderBy("id").limit(PAGELIMITNUM).offset(magazineHistoryInfos.size()));
					//如果有数据的话，就将获取的数据加入到总的集合中，并给handler发送消息
			if(magazineHistoryInfos_s!=null){
				magazineHistoryInfos.addAll(magazineHistoryInfos_s);
				Message msg = handler.obtainMessage();
				msg.what = ONLOADDATASUCCESS;
				handler.sendMessage(msg);	
			}

			} catch (DbException e) {
				e.printStackTrace();
			}
		
	}
	
	
	private void cancelProgressDialog() {
		// The checks keep cancel and show from acting on a dialog that is already in the target
		// state.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

}
