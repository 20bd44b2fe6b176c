/*
 * Shows the latest issue of one magazine as a pull-to-refresh article list under a header with
 * cover image, name and volume, and lets readers download the whole issue. onActivityCreated works
 * out reading rights from preferences. It then either requests the latest issue from the server,
 * which chains into the first-page request and a download-state lookup, or reads the first page
 * from the local database cache. HTTP callbacks and the background database threads post message
 * codes to the Handler, which changes the views, so the list, header and download button only
 * change there. The broadcast receiver registered in onCreateView tracks download progress until
 * onDestroy unregisters it.
 */
package com.cyrano.jcrb.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseFragment;
import com.cyrano.jcrb.adapter.MagazineArticlesListAdapter;
import com.cyrano.jcrb.info.MagazineLatestInfo;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.magazine.activity.GridPublicationActivity;
import com.cyrano.jcrb.magazine.activity.MagazineArticlesReadActivity;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.magazine.bean.MagazineListPageInfo;
import com.cyrano.jcrb.magazine.download.ExecutorServiceFactory;
import com.cyrano.jcrb.magazine.download.MagazineDownloadInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadService;
import com.cyrano.jcrb.params.Param;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.search.activity.MySearchActivity;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jcrb.utils.Utils;
import com.cyrano.jcrb.view.CustomProgressDialog;
import com.cyrano.jcrb.zgbxb.bean.NewspaperListInfo;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class WgbxbFragment extends BaseFragment implements View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listview = null;
	private MagazineArticlesListAdapter magazineArticlesListAdapter = null; // 列表数据适配器
	private ImageView news_download = null;

	private View headerView = null; // 头部View
	private TextView text_magazinearticlesdate = null;// 显示杂志日期
	private Gson gson = null;
	private ExecutorService pool = null;// 线程池
	private StatusInfo statusInfo = null;
	/**
	 * Articles currently shown. A first-page load replaces this with a new list object, while
	 * later pages and cache reads append to it, so the adapter has to be rebuilt after a
	 * replacement (see FIRSTDOWNREFRESH).
	 */
	private List<MagazineArticleListInfo> magazineArticleListInfo = new ArrayList<MagazineArticleListInfo>();

	/**
	 * Filled only by a full-issue download request. The broadcast receiver compares download
	 * progress against its size, so it stays empty until a download is started from this screen.
	 */
	private List<MagazineArticleListInfo> magazineArticleListDownloadInfo = new ArrayList<MagazineArticleListInfo>();// 全文下载List;

	private String oldPage_name = null;
	private String newPage_name = null;

	private CustomProgressDialog progressDialog = null;// 进度对话框
	/**
	 * From here to FINDNULL, the constants are Handler message codes, except DOWNREFRESH,
	 * UPREFRESH and DOWNLOADSTATE, which choose the request mode of loadPickedListData. The two
	 * groups share the numbers 0 and 3 but never meet in the same switch.
	 */
	private final int ONLOADSUCCESS = 0;// 加载成功
	private String imageUrl = null;
	private ImageView gif_download = null;
	/**
	 * Page size used both for server requests and for reading cached rows.
	 */
	private final int PAGELIMITNUM = 10;
	private final int DOWNREFRESH = 0;
	private final int UPREFRESH = 1;
	private final int NOMORE = 2;
	private final int FINALCACHESUCCESS = 4;
	private final int LOADHEADIMAGE = 5;
	private final int FIRSTDOWNREFRESH = 6;
	private ImageView icon_commit = null;// 显示菜单栏

	private MagazineListPageInfo magazineListPageInfo = null;// 页面信息
	private MagazineLatestInfo magazineLatestInfo = null;// 最新一期杂志
	private final int CANCEL = 3;// 取消对话框

	private DbUtils db = null;// 数据库
	/**
	 * Written only by loadNewspaperListCache: reset to 1 for a first cache read and increased by
	 * one for each later read.
	 */
	private int cache_page_limit = 1;// 数据库缓存分页
	private boolean isRefresh = false;// 是否刷新

	String issue_status = null;// 期数阅读状态
	private String magazineDate = null;// 每一期的日期
	private ImageView image_magazinearticleshead = null;
	private TextView text_magazinearticlesname = null;
	/**
	 * Number of free articles, read from preferences. Without reading permission it limits which
	 * rows open the reader.
	 */
	private int item_number = 0;
	private int resources_type = 0;
	private int is_free = 0;
	/**
	 * Recomputed in onActivityCreated and onResume from the issue status and free flag in
	 * preferences. It also decides whether the search bar, download and history actions are
	 * offered.
	 */
	private boolean has_permissions = false;// 是否有权限阅读
	private boolean isDownFirst = false;// 是否下拉刷新
	/**
	 * Also the state value stored on a download record while its download runs, which the
	 * FINDSUCCESS branch compares against.
	 */
	private final int DOWNLOADSTATE = 3;
	private final int ONMAGAZINEFIRST = 10;
	/**
	 * Set only after the latest-issue request succeeds. The list, download and history actions do
	 * nothing until it is non-null.
	 */
	private String itemID = null;// 最新一期ID

	private EditText search_edittext = null;// 输入框
	private RelativeLayout layout_top_search1;
	private RelativeLayout layout_top_search2;

	/**
	 * Last download state found in the database. 0 lets the download button start a download, and
	 * any other value makes it report the issue as already downloaded. It stays 0 when no record
	 * exists.
	 */
	private int magazineDownloadState = 0;

	private final int FINDSUCCESS = 11;
	private final int FINDNULL = 12;

	private AnimationDrawable animationDrawable;
	private MagazineDownloadInfo magazineDownloadInfo = null;

	private ImageView image_space = null;// 历史期刊

	/**
	 * Bound to the looper of the thread that creates the fragment. Network callbacks and the
	 * background database threads post their results here, so view changes happen on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Ends the first-page load. The "new data" toast appears only once a pull-down has set
			// isDownFirst.
			case ONLOADSUCCESS:
				cancelProgressDialog();
				pullToRefreshListView.onRefreshComplete();
				if (isDownFirst) {
					Toast.makeText(getActivity(), R.string.new_data, Toast.LENGTH_SHORT).show();
				}
				break;
			case NOMORE:

				Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();

				pullToRefreshListView.onRefreshComplete();
				break;
			// Result of a cache read; a null list is skipped. Style ids 1 to 4 map to view types 0
			// to 3, a missing or empty id gives 0, and other numbers leave the type untouched. The
			// rows are appended and the whole accumulated list is handed to the adapter.
			case FINALCACHESUCCESS:

				if (msg.obj != null) {
					List<MagazineArticleListInfo> list = (List<MagazineArticleListInfo>) msg.obj;
					System.out.println("listlistlistlist" + list);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getStyle_type_id() != null
								&& !"".equals(list.get(i).getStyle_type_id())) {
							switch (Integer.parseInt(list.get(i).getStyle_type_id())) {
							case 1:
								list.get(i).setType(0);
								break;
							case 2:
								list.get(i).setType(1);
								break;
							case 3:
								list.get(i).setType(2);
								break;
							case 4:
								list.get(i).setType(3);
								break;
							default:
								break;
							}
						} else {
							list.get(i).setType(0);
						}
					}
					magazineArticleListInfo.addAll(list);
					magazineArticlesListAdapter.add(magazineArticleListInfo);
					pullToRefreshListView.onRefreshComplete();
				}

				break;
			case LOADHEADIMAGE:
				// Kept in the field because newDownloadThread stores this URL on the download
				// record and passes it to the download service.
				imageUrl = (String) msg.obj;
				if (imageUrl != null) {
					MyImageLoader.loadBitmap(imageUrl, image_magazinearticleshead,
							getActivity(), R.drawable.banner);
				}
				break;
			// A first-page load swaps magazineArticleListInfo for a new list object, so a new
			// adapter is built around it. This also picks up magazineDate, which was still null
			// when onActivityCreated built the first adapter.
			case FIRSTDOWNREFRESH:
				magazineArticlesListAdapter = new MagazineArticlesListAdapter(getActivity(),
						magazineArticleListInfo, "", magazineDate, item_number, has_permissions,
						true);
				listview.setAdapter(magazineArticlesListAdapter);
				break;
			// Fills the header text from the latest issue, which loadMagazineFirst stores before
			// posting this code.
			case ONMAGAZINEFIRST:
				if (magazineLatestInfo != null) {
					text_magazinearticlesname.setText(magazineLatestInfo.getMagazine_name());
					text_magazinearticlesdate.setText(magazineLatestInfo.getLastest_volume());
				}
				break;
			case CANCEL:
				pullToRefreshListView.onRefreshComplete();
				cancelProgressDialog();
				break;
			case FINDSUCCESS:
				// msg.obj is the state of the saved download record. 3 shows the running
				// animation, 1 marks the issue as finished, and 0 restores the download icon only
				// when fewer articles were saved than the issue has (e.g. 4 of 10).
				magazineDownloadState = (Integer) msg.obj;
				switch (magazineDownloadState) {
				case DOWNLOADSTATE:
					updateUIInDownload();
					break;
				case 0:
					if (magazineDownloadInfo != null
							&& magazineDownloadInfo.getArticle_number() < magazineDownloadInfo
									.getAll_article_number()) {
						updateUINotDownload();
					}
					break;
				case 1:
					updateUIAfter();
					break;
				default:
					break;
				}
				// Sets this fragment back as click listener, replacing the one updateUIAfter
				// installs. A tap still gets the downloaded toast from onClick because the state
				// is no longer 0.
				news_download.setOnClickListener(WgbxbFragment.this);
				break;
			case FINDNULL:
				// No record exists, so magazineDownloadState keeps its value and the button stays
				// ready to start a download.
				news_download.setOnClickListener(WgbxbFragment.this);
				break;
			default:
				break;
			}

		}
	};

	public WgbxbFragment() {
	}

	@SuppressLint("ValidFragment")
	public WgbxbFragment(SlidingMenu slidingMenu) {
		super(slidingMenu);
	}

	/**
	 * The receiver registered here is unregistered in onDestroy, so the two calls have to stay
	 * paired across the fragment's lifetime.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_zgbxb, container, false);
		getActivity().registerReceiver(downloadReceiver, makeDownloadIntentFilter());
		initView(mView);
		initEvent();
		return mView;
	}

	/**
	 * Looks up the views and creates the dialog, the database handle and the shared thread pool.
	 * The header is added here, before onActivityCreated sets the adapter, since older Android
	 * versions reject addHeaderView after setAdapter.
	 */
	@SuppressLint("NewApi")
	private void initView(View mView) {
		pool = ExecutorServiceFactory.getInstance();
		pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.list_zgbxblistview);
		gif_download = (ImageView) mView.findViewById(R.id.gif_download);
		listview = pullToRefreshListView.getRefreshableView();

		search_edittext = (EditText) mView.findViewById(R.id.search_edittext);
		layout_top_search1 = (RelativeLayout) mView.findViewById(R.id.layout_top_search1);
		layout_top_search2 = (RelativeLayout) mView.findViewById(R.id.layout_top_search2);
		news_download = (ImageView) mView.findViewById(R.id.news_download);// 头部下载

		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_magazinearticleslisthead, null);

		progressDialog = new CustomProgressDialog(getActivity(), null);
		progressDialog.setCanceledOnTouchOutside(false);
		db = DbUtils.create(getActivity());
		image_magazinearticleshead = (ImageView) headerView
				.findViewById(R.id.image_magazinearticleshead);
		text_magazinearticlesname = (TextView) headerView
				.findViewById(R.id.text_magazinearticlesname);
		text_magazinearticlesdate = (TextView) headerView.findViewById(R.id.text_magazinearticlesdate);
		 // Starts the frame animation used while a download runs. Whether it is seen depends on
		 // the visibility set by the download UI methods.
		 gif_download.setImageResource(com.ant.liao.R.drawable.icon);
		 animationDrawable =  (AnimationDrawable) gif_download.getDrawable();
		 animationDrawable.start();

		image_space = (ImageView) mView.findViewById(R.id.image_space);
		icon_commit = (ImageView) mView.findViewById(R.id.icon_commit);// 侧边栏
		listview.addHeaderView(headerView);
		listview.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
		listview.setDividerHeight(1);
		listview.setCacheColorHint(Color.TRANSPARENT);

	}

	/**
	 * Routes the search bar, header image, menu, history and download clicks to onClick, then
	 * installs the pull-to-refresh and row listeners.
	 */
	private void initEvent() {
		layout_top_search1.setOnClickListener(this);
		// 添加事件
		search_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus collapses the expanded search input back to the compact bar opened
				// in onClick.
				if (!hasFocus)// 失去焦点的时候
				{
					layout_top_search1.setVisibility(View.VISIBLE);
					layout_top_search2.setVisibility(View.GONE);
				}
			}
		});
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, not only the search key, opens the search screen with the
				// typed text. Returning false leaves further handling to the system.
				Intent intent_search = new Intent();
				intent_search.setClass(getActivity(), MySearchActivity.class);
				intent_search.putExtra("keyword", v.getText().toString());
				startActivity(intent_search);
				return false;
			}
		});

		image_space.setOnClickListener(this);
		image_magazinearticleshead.setOnClickListener(this);
		icon_commit.setOnClickListener(this);
		news_download.setOnClickListener(this);

		setPullList();
		setListViewEvent();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Status "1" grants full access, and "0" grants it only when the current issue is marked
		// free (is_free == 1). Any other value leaves has_permissions as it was, false on a new
		// fragment. For example, "0" with is_free 0 gives false.
		sp = getActivity().getSharedPreferences(PersonUtil.PERSONSHEARD, Context.MODE_PRIVATE);
		issue_status = sp.getString(PersonUtil.ISSUE_STATUS, "");
		is_free = sp.getInt("is_free_self_current_item", 0);// 当前期是否免费
		resources_type = sp.getInt("self_resource_type", 0);
		item_number = sp.getInt("free_self_resource_num", 0);
		if (issue_status.equals("0")) {
			has_permissions = false;
			if (is_free == 1) {
				has_permissions = true;
			} else {
				has_permissions = false;

			}
		} else if (issue_status.equals("1")) {
			has_permissions = true;
		}
		// Only readers with permission see the search bar; otherwise both search layouts are
		// hidden.
		if (has_permissions) {
			layout_top_search1.setVisibility(View.VISIBLE);
			layout_top_search2.setVisibility(View.GONE);
		} else {
			layout_top_search1.setVisibility(View.GONE);
			layout_top_search2.setVisibility(View.GONE);
		}
		// Created around the still empty list so the ListView has an adapter before any data
		// arrives.
		magazineArticlesListAdapter = new MagazineArticlesListAdapter(getActivity(),
				magazineArticleListInfo, "", magazineDate, item_number, has_permissions, true);
		listview.setAdapter(magazineArticlesListAdapter);
		// Online, the latest issue is requested and the first page follows from its callback.
		// Offline, the first page comes from the database cache instead, with no progress dialog.
		boolean haveNet = Utils.isNetworkAvailable(getActivity());
		if (haveNet) {
			showProgressDialog();
			loadMagazineFirst();// 请求最新一期
		} else {
			loadNewspaperListCache(0);
		}
	}

	// 计算下一页页码，已到最后一页时返回0
	private int getPageNum() {
		// Both page fields arrive as strings in page_info. For example, current 2 of 5 gives 3,
		// and current 5 of 5 gives 0.
		int cpn = Integer.parseInt(magazineListPageInfo.getCurrent_page_num());
		int tpn = Integer.parseInt(magazineListPageInfo.getTotal_page_num());
		if (cpn >= tpn) {
			return 0;
		}
		return cpn + 1;
	}

	private void setListViewEvent() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println(position + ",," + id);
				// A missing login status blocks opening any row, even for free articles.
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					Toast.makeText(getActivity(), R.string.no_login, Toast.LENGTH_SHORT).show();
				} else if (id >= 0) {// 头部的 id 是 -1，不是文章
					// The id is used as the index into magazineArticleListInfo, so the adapter has
					// to return the row position as its item id.
					int index = (int) id;
					if (has_permissions) {
						Intent intent = new Intent(getActivity(),
								MagazineArticlesReadActivity.class);
						intent.putExtra("FROMMAGAZINEARTICLESLISTID",
								magazineArticleListInfo.get(index).getMagazine_article_id());
						intent.putExtra("free_magazine_article_num", item_number);
						intent.putExtra("switchaction", "fromnewshistory");
						startActivity(intent);

					} else {
						// Without permission, only the first item_number - 1 rows open. With
						// item_number 3, indices 0 and 1 start the reader and index 2 shows the
						// no-permission toast.
						if (index + 1 < item_number) {
							Intent intent = new Intent(getActivity(),
									MagazineArticlesReadActivity.class);
							intent.putExtra("FROMMAGAZINEARTICLESLISTID",
									magazineArticleListInfo.get(index).getMagazine_article_id());
							intent.putExtra("free_magazine_article_num", item_number);
							intent.putExtra("switchaction", "fromnewshistory");
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), R.string.no_permissions,
									Toast.LENGTH_SHORT).show();
						}

					}
				}

			}

		});
	}

	private void setPullList() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always reloads the latest issue from the network, online or not. A
				// failed request ends in CANCEL, which stops the spinner.
				isDownFirst = true;
				loadMagazineFirst();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean haveNet = Utils.isNetworkAvailable(getActivity());
				if (haveNet) {
					if (magazineListPageInfo != null) {
						System.out.println("magazineListPageInfoasds"
								+ Integer.parseInt(magazineListPageInfo.getTotal_page_num()));
						// When the last page is already loaded (e.g. page 5 of 5), NOMORE stops
						// the spinner with a toast instead of sending a request. Otherwise the
						// next page of the current issue is requested.
						if (Integer.parseInt(magazineListPageInfo.getTotal_page_num()) <= Integer
								.parseInt(magazineListPageInfo.getCurrent_page_num())) {
							Message msg = handler.obtainMessage();
							msg.what = NOMORE;
							handler.sendMessage(msg);
						} else {
							if (itemID != null) {
								loadPickedListData(UPREFRESH, itemID);
							}
						}
					} else {
						// 请求失败
						sendMyMessage(CANCEL);
					}
				} else {
					if (magazineListPageInfo != null) {
						// Offline, the next ten cached rows after those already shown are read.
						// CANCEL stops the spinner at once because the read runs on its own thread
						// and reports through FINALCACHESUCCESS.
						loadNewspaperListCache(0);
						sendMyMessage(CANCEL);
					} else {

						sendMyMessage(CANCEL);
					}
				}
			}
		});
	}

	/**
	 * Number of items left to request, capped at PAGELIMITNUM. With 23 items in total and 20
	 * loaded it returns 3; with 40 in total and 20 loaded it returns 10.
	 */
	private int getPageLimit(int currentNum) {
		int i = PAGELIMITNUM;
		int all = Integer.parseInt(magazineListPageInfo.getTotal_item_num());
		if ((all - currentNum) >= PAGELIMITNUM) {
			System.out.println("asdwdwwdqdqdqdw" + 10);
		} else {
			System.out.println("asdwdwwdqdqdqdw" + 10);
			i = all - currentNum;
		}
		return i;
	}

	/**
	 * On status 100 with a non-empty issue list, the first entry feeds the header through
	 * ONMAGAZINEFIRST and LOADHEADIMAGE and sets itemID, imageUrl and magazineDate. A non-100
	 * status, an empty list, a missing id, a JSON error or an HTTP failure each post CANCEL, so
	 * the dialog and spinner close.
	 */
	private void loadMagazineFirst() {
		gson = new Gson();
		RequestParams params = new RequestParams();
		Param param = ParamsFactory.getMagazineFirstParam(user_id, "31678");
		params.put("act", "magazine.latest.info.get");
		params.put("param", gson.toJson(param));
		System.out.println(gson.toJson(param));
		new HttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
		HttpClient.post("http://api.magazine-service.example/open_api/rest2.php", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						System.out.println("最新一期" + responseBody);
						try {
							JSONObject jsonObject = new JSONObject(responseBody);
							statusInfo = gson.fromJson(jsonObject.getJSONObject("result")
									.getString("status_info"), StatusInfo.class);
							gson = new GsonBuilder().disableHtmlEscaping().create();
							if (statusInfo.getStatus_code() == 100) {
								List<MagazineLatestInfo> magazineLatestInfos = gson
										.fromJson(
												jsonObject.getJSONObject("result").getString(
														"magazine_list"),
												new TypeToken<List<MagazineLatestInfo>>() {
												}.getType());
								if (magazineLatestInfos.size() > 0) {
									magazineLatestInfo = magazineLatestInfos.get(0);
									sendMyMessage(ONMAGAZINEFIRST, magazineLatestInfo);
									itemID = magazineLatestInfo.getLastest_id();
									imageUrl = magazineLatestInfo.getLastest_image();
									sendMyMessage(LOADHEADIMAGE, imageUrl);
									magazineDate = magazineLatestInfo.getLastest_volume();
									// Both the list request and the download lookup use itemID, so
									// they start only after it has been read from the response.
									if (itemID != null) {
										loadPickedListData(DOWNREFRESH, itemID);// 请求列表数据
										// 当前下载状态
										isDownloadSuccess(itemID);
									} else {
										sendMyMessage(CANCEL);
									}

								} else {
									sendMyMessage(CANCEL);
								}
							} else {
								// 如果状态码不是100，则提示错误信息
								Toast.makeText(getActivity(), statusInfo.getStatus_message(),
										Toast.LENGTH_SHORT).show();
								sendMyMessage(CANCEL);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							sendMyMessage(CANCEL);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody,
							Throwable error) {
						sendMyMessage(CANCEL);
					}
				});
	}

	/**
	 * DOWNREFRESH asks for page 1. UPREFRESH asks for the page after the current one, or page 1
	 * when no page info exists yet. DOWNLOADSTATE asks for page 1 with "1" instead of "0" as the
	 * last argument. Each asks for PAGELIMITNUM items, and any other state leaves param null.
	 */
	private void loadPickedListData(final int state, String magazine_id) {
		gson = new Gson();
		RequestParams params = new RequestParams();
		Param param = null;
		switch (state) {
		case DOWNREFRESH:// 下拉刷新
			param = ParamsFactory.getMagazineArticlesListparamInfo(user_id, magazine_id,
					PAGELIMITNUM + "", 1 + "", "0");
			break;
		case UPREFRESH:// 上拉刷新
			if (magazineListPageInfo != null) {
				param = ParamsFactory.getMagazineArticlesListparamInfo(user_id, magazine_id,
						PAGELIMITNUM + "", getPageNum() + "", "0");
			} else {
				param = ParamsFactory.getMagazineArticlesListparamInfo(user_id, magazine_id,
						PAGELIMITNUM + "", 1 + "", "0");
			}
			break;
		case DOWNLOADSTATE:// 下载全文
			param = ParamsFactory.getMagazineArticlesListparamInfo(user_id, magazine_id, PAGELIMITNUM + "", 1
					+ "", "1");
			break;
		default:
			break;
		}
		params.put("act", "magazine.item.article.list");
		params.put("param", gson.toJson(param));
		System.out.println(gson.toJson(param));
		new HttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
		HttpClient.post("http://api.magazine-service.example/open_api/rest2.php", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						System.out.println("zgbxb返回值" + responseBody);
						Message msg = handler.obtainMessage();
						try {
							JSONObject jsonObject = new JSONObject(responseBody);
							gson = new GsonBuilder().disableHtmlEscaping().create();

							statusInfo = gson.fromJson(jsonObject.getJSONObject("result").getString(
									"status_info"), StatusInfo.class);
							if (statusInfo.getStatus_code() == 100) {
								switch (state) {
								// First page: page info and articles replace what was shown. The
								// cached rows of this issue are deleted before the new ones are
								// saved, so the cache holds the fresh page rather than old and new
								// copies.
								case DOWNREFRESH:
									magazineListPageInfo = gson.fromJson(
											jsonObject.getJSONObject("result")
													.getString("page_info"),
											new TypeToken<MagazineListPageInfo>() {
											}.getType());
									magazineArticleListInfo = gson.fromJson(jsonObject
											.getJSONObject("result").getString(
													"magazine_article_list"),
											new TypeToken<List<MagazineArticleListInfo>>() {
											}.getType()); // 解析数据;
									if (magazineArticleListInfo.size() > 0) {// 删除该期旧缓存
										deleteNewspaperListCache(magazineArticleListInfo.get(0)
												.getItem_id());
									}
									// Same style-to-type mapping as the cache path in the handler:
									// 1 to 4 become 0 to 3, and an empty id becomes 0.
									for (int i = 0; i < magazineArticleListInfo.size(); i++) {
										if (magazineArticleListInfo.get(i).getStyle_type_id() != null
												&& !""
														.equals(magazineArticleListInfo.get(i)
																.getStyle_type_id())) {
											switch (Integer.parseInt(magazineArticleListInfo.get(i)
													.getStyle_type_id())) {
											case 1:
												magazineArticleListInfo.get(i).setType(0);
												break;
											case 2:
												magazineArticleListInfo.get(i).setType(1);
												break;
											case 3:
												magazineArticleListInfo.get(i).setType(2);
												break;
											case 4:
												magazineArticleListInfo.get(i).setType(3);
												break;
											default:
												break;
											}
										} else {
											magazineArticleListInfo.get(i).setType(0);
										}
									}
									// The adapter rebuild is queued before ONLOADSUCCESS on the
									// same handler, so the new list is attached before the dialog
									// and spinner close.
									sendMyMessage(FIRSTDOWNREFRESH);
									saveNewspaperListCache(magazineArticleListInfo);
									msg.what = ONLOADSUCCESS;
									handler.sendMessage(msg);
									break;
								// Next page: rows are mapped, cached and appended, and adapter.add
								// receives the whole accumulated list rather than just the new
								// page. CANCEL then stops the pull-up spinner.
								case UPREFRESH:
									magazineListPageInfo = gson.fromJson(
											jsonObject.getJSONObject("result")
													.getString("page_info"),
											new TypeToken<MagazineListPageInfo>() {
											}.getType());
									List<MagazineArticleListInfo> listdata = gson
											.fromJson(
													jsonObject.getJSONObject("result").getString(
															"magazine_article_list"),
													new TypeToken<List<MagazineArticleListInfo>>() {
													}.getType()); // 解析数据;
									for (int i = 0; i < listdata.size(); i++) {
										if (listdata.get(i).getStyle_type_id() != null
												&& !"".equals(listdata.get(i).getStyle_type_id())) {
											switch (Integer.parseInt(listdata.get(i)
													.getStyle_type_id())) {
											case 1:
												listdata.get(i).setType(0);
												break;
											case 2:
												listdata.get(i).setType(1);
												break;
											case 3:
												listdata.get(i).setType(2);
												break;
											case 4:
												listdata.get(i).setType(3);
												break;
											default:
												break;
											}
										} else {
											listdata.get(i).setType(0);
										}
									}
									saveNewspaperListCache(listdata);// 分页缓存
									magazineArticleListInfo.addAll(listdata);// 界面加载内存
									magazineArticlesListAdapter.add(magazineArticleListInfo);// 显示
									sendMyMessage(CANCEL);
									break;
								// Full-issue download: the list is kept for the progress receiver,
								// and the download starts only when the list has rows and the
								// latest issue is known.
								case DOWNLOADSTATE:
									magazineArticleListDownloadInfo = gson
											.fromJson(
													jsonObject.getJSONObject("result").getString(
															"magazine_article_list"),
													new TypeToken<List<MagazineArticleListInfo>>() {
													}.getType()); // 解析数据;

									System.out.println("magazineArticleListDownloadInfo"
											+ magazineArticleListDownloadInfo.size());
									if (magazineArticleListDownloadInfo.size() > 0
											&& magazineLatestInfo != null) {
										newDownloadThread(magazineArticleListDownloadInfo,
												magazineLatestInfo);
									}
									break;
								default:
									break;
								}

							}

							else {
								// 如果状态码不是100，则提示错误信息
								Toast.makeText(getActivity(), statusInfo.getStatus_message(),
										Toast.LENGTH_SHORT).show();
								sendMyMessage(CANCEL);

							}
						} catch (JSONException e) {
							e.printStackTrace();

							sendMyMessage(CANCEL);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody,
							Throwable error) {
						sendMyMessage(CANCEL);
					}
				});
	}

	// 线程开启下载
	private void newDownloadThread(List<MagazineArticleListInfo> magazineArticleListInfo,
			MagazineLatestInfo magazineLatestInfo) {

		// The wifidown preference, true by default, limits downloads to Wi-Fi. With it on and no
		// Wi-Fi, a toast is shown and nothing is saved or started; with it off, the same steps run
		// on any network.
		boolean wifiState = sp.getBoolean("wifidown", true);
		String magazineDate = magazineLatestInfo.getLastest_volume();
		String magazineID = magazineLatestInfo.getLastest_id();
		String item_name = magazineLatestInfo.getMagazine_name();
		boolean isWifi = PersonUtil.isWifi(getActivity());
		if (wifiState) {
			if (isWifi) {
				// 下载
				try {
					// A download record is saved first with state DOWNLOADSTATE (3), type 1 and
					// the total article count. isDownloadSuccess later reads it to restore the
					// button. If saving throws, the service is not started.
					MagazineDownloadInfo magazineDownloadInfo = new MagazineDownloadInfo();
					magazineDownloadInfo.setMagazine_Date(magazineDate);
					magazineDownloadInfo.setMagazine_id(magazineID);
					magazineDownloadInfo.setImage_url(imageUrl);
					magazineDownloadInfo.setMagazine_name(item_name);
					magazineDownloadInfo.setAll_article_number(magazineArticleListInfo.size());
					magazineDownloadInfo.setState(DOWNLOADSTATE);
					magazineDownloadInfo.setType(1);
					magazineDownloadInfo.setUser_id(user_id);
					System.out.println("下载进度11111111111111");
					db.save(magazineDownloadInfo);
					System.out.println("下载进度22222222222");
					// 开线程
					System.out.println("点击下载");
					MagazineDownloadService mdls = new MagazineDownloadService(getActivity(),
							magazineArticleListInfo, magazineID, magazineDate, item_name, imageUrl,
							1, user_id);
					// The Thread object serves only as a Runnable: pool.execute runs it on a pool
					// thread, which the shared pool from ExecutorServiceFactory also uses for
					// other downloads.
					Thread t = new Thread(mdls);
					pool.execute(t);
				} catch (DbException e) {
					Toast.makeText(getActivity(), "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.wifi_config, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			try {
				// Same record and service start as the Wi-Fi branch, used when downloads are
				// allowed on any network.
				MagazineDownloadInfo magazineDownloadInfo = new MagazineDownloadInfo();
				magazineDownloadInfo.setMagazine_Date(magazineDate);
				magazineDownloadInfo.setMagazine_id(magazineID);
				magazineDownloadInfo.setImage_url(imageUrl);
				magazineDownloadInfo.setMagazine_name(item_name);
				magazineDownloadInfo.setAll_article_number(magazineArticleListInfo.size());
				magazineDownloadInfo.setState(DOWNLOADSTATE);
				magazineDownloadInfo.setType(1);
				magazineDownloadInfo.setUser_id(user_id);
				System.out.println("下载进度11111111111111");
				db.save(magazineDownloadInfo);
				System.out.println("下载进度22222222222");
				// 开线程
				System.out.println("点击下载");
				MagazineDownloadService mdls = new MagazineDownloadService(getActivity(),
						magazineArticleListInfo, magazineID, magazineDate, item_name, imageUrl, 1,
						user_id);
				Thread t = new Thread(mdls);
				pool.execute(t);
			} catch (DbException e) {
				Toast.makeText(getActivity(), "下载失败，请重新下载", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void cancelProgressDialog() {
		// Both dialog helpers check isShowing first, so repeated CANCEL messages or repeated loads
		// do not cancel or show the dialog twice.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Posts a bare message code; the overload below also carries a payload in msg.obj.
	 */
	private void sendMyMessage(int what) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	private void sendMyMessage(int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Removes every cached article row with the given item_id; a database error is only printed.
	 */
	private void deleteNewspaperListCache(String item_id) {
		try {
			// 删除
			db.delete(MagazineArticleListInfo.class, WhereBuilder.b("item_id", "=", item_id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread and reads PAGELIMITNUM rows from the whole cached table, ordered by id
	 * and skipping as many as are shown. With 10 rows shown it returns rows 11 to 20. Both states
	 * run the same query and differ only in cache_page_limit and isRefresh. The list, null for any
	 * other state, goes to the handler; a database error posts nothing.
	 */
	private void loadNewspaperListCache(final int state) {
		new Thread() {
			public void run() {
				try {
					List list = null;
					switch (state) {
					case 0:
						list = db.findAll(Selector.from(MagazineArticleListInfo.class).orderBy("id")
								.limit(PAGELIMITNUM)
								.offset(magazineArticleListInfo.size()));
						cache_page_limit = 1;
						isRefresh = false;
						break;
					case 1:
						list = db.findAll(Selector.from(MagazineArticleListInfo.class).orderBy("id")
								.limit(PAGELIMITNUM)
								.offset(magazineArticleListInfo.size()));
						cache_page_limit++;
						isRefresh = true;
						break;
					default:
						break;
					}
					sendMyMessage(FINALCACHESUCCESS, list);
				} catch (DbException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void saveNewspaperListCache(List<MagazineArticleListInfo> newspaperListInfo) {
		try {
			// Errors are only printed, so a failed write leaves the rows on screen but not cached
			// for offline use.
			db.saveOrUpdateAll(newspaperListInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void saveNewspaperHeadCache(NewspaperListInfo newspaperListInfo) {
		try {
			db.save(newspaperListInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Readers with permission start a full-issue request when the state is 0 and see the
		// running animation at once; any other state gives the downloaded toast. Others are told
		// whether login or reading rights are missing.
		case R.id.news_download:
			if (has_permissions) {
				if (magazineDownloadState == 0) {
					// 下载
					System.out.println("magazineDownloadInfo" + itemID);
					if (itemID != null) {
						loadPickedListData(DOWNLOADSTATE, itemID);
						updateUIInDownload();
					}
				} else {
					Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();
				}
			} else {
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					Toast.makeText(getActivity(), R.string.no_login, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.no_permissions, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.icon_commit:
			slidingMenu.toggle();
			break;
		case R.id.image_space:
			// History opens the issue grid only once the latest issue has loaded. The magazine id
			// passed is the same constant sent in the latest-issue request.
			if (has_permissions) {
				if (itemID != null) {
					Intent intent = new Intent(getActivity(), GridPublicationActivity.class);
					intent.putExtra("magazinehistorymagazineid", "31678");
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_y_open,
							R.anim.activity_y_close);
				}
			} else {
				if ("".equals(sp.getString(PersonUtil.LOGIN_STATUS, ""))) {
					Toast.makeText(getActivity(), R.string.no_login, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.no_permissions, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.layout_top_search1:
			// Expands the search bar, focuses the input and opens the keyboard. Losing focus
			// collapses it again through the listener from initEvent.
			layout_top_search1.setVisibility(View.GONE);
			layout_top_search2.setVisibility(View.VISIBLE);
			// 并获取焦点
			search_edittext.setFocusable(true);
			search_edittext.setFocusableInTouchMode(true);
			search_edittext.requestFocus();
			// 显示键盘
			InputMethodManager inputManager = (InputMethodManager) search_edittext.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(search_edittext, 0);
			break;
		default:
			break;
		}
	}

	private void updateUIInDownload() {
		news_download.setVisibility(View.GONE);
		gif_download.setVisibility(View.VISIBLE);
	}

	/**
	 * Also swaps the click listener so a tap only reports the issue as downloaded, until
	 * FINDSUCCESS or FINDNULL sets this fragment back as listener.
	 */
	private void updateUIAfter() {
		gif_download.setVisibility(View.GONE);
		news_download.setVisibility(View.VISIBLE);
		news_download.setImageResource(R.drawable.downok);// 修改图片
		news_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Shown when a saved record has fewer articles than the issue, so the user can start the
	 * download again.
	 */
	private void updateUINotDownload() {
		gif_download.setVisibility(View.GONE);
		news_download.setVisibility(View.VISIBLE);
		news_download.setImageResource(R.drawable.download_xxdpi);
	}

	/**
	 * Handles progress broadcasts from the download service, where magazineprogress is the number
	 * of finished articles. The finish is shown only if this screen started a download and the id
	 * matches the current issue, once at most one article remains. With 10 articles, progress 9 or
	 * 10 marks it done.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.wzzk.zyyd.magazinedownload")) {
				int progress = intent.getIntExtra("magazineprogress", 0);// 下载完成数
				String magazine_id = intent.getStringExtra("magazinedownloadingid");
				if (magazineArticleListDownloadInfo.size() != 0) {

					System.out.println("adwdwdwdwdwdw" + magazineArticleListDownloadInfo.size()
							+ "," + progress);
					System.out.println("magazineArticleListDownloadInfo.size() - progress---"
							+ (magazineArticleListDownloadInfo.size() - progress) + "--"
							+ progress);
					if (magazineArticleListDownloadInfo.size() - progress <= 1 && itemID != null
							&& magazine_id.equals(itemID)) {
						updateUIAfter();
						Toast.makeText(getActivity(), R.string.download_success,
								Toast.LENGTH_SHORT).show();
						news_download.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(getActivity(), "已下载", Toast.LENGTH_SHORT).show();

							}
						});
					}
				}
			}
		}
	};

	/**
	 * Matches only the download action the receiver checks, so other broadcasts never reach it.
	 */
	private static IntentFilter makeDownloadIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.wzzk.zyyd.magazinedownload");
		return intentFilter;
	}

	// 查找数据库
	private void isDownloadSuccess(String magazineID) {
		// Refreshes user_id from user_id_sp, then looks up this user's download record for the
		// issue. A found record posts FINDSUCCESS with its state; none posts FINDNULL. A database
		// error posts nothing, leaving the button as it was.
		new Thread() {
			public void run() {
				try {
					user_id = user_id_sp.getString(PersonUtil.USERID, "");
					magazineDownloadInfo = db.findFirst(Selector
							.from(MagazineDownloadInfo.class)
							.where("magazine_id", "=", magazineID).and("user_id", "=", user_id));
					Message msg = handler.obtainMessage();
					System.out.println("magazineDownloadInfo" + magazineDownloadInfo + "user_id"
							+ user_id + "magazineID" + magazineID);
					if (magazineDownloadInfo != null) {

						msg.what = FINDSUCCESS;
						msg.obj = magazineDownloadInfo.getState();
					} else {
						msg.what = FINDNULL;
						msg.obj = DOWNLOADSTATE;
						news_download.setOnClickListener(WgbxbFragment.this);
					}
					handler.sendMessage(msg);
				} catch (DbException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreateView, so broadcasts stop reaching a
		// destroyed fragment.
		super.onDestroy();
		System.out.println("unregisterReceiver");
		if (downloadReceiver != null) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("asdasdasdasdasd");
		sp = getActivity().getSharedPreferences(PersonUtil.PERSONSHEARD, Context.MODE_PRIVATE);
		// Rights are recomputed each time the screen returns. Unlike onActivityCreated, an empty
		// status resets has_permissions to false; other unknown values still keep the previous
		// value.
		issue_status = sp.getString(PersonUtil.ISSUE_STATUS, "");
		is_free = sp.getInt("is_free_self_current_item", 0);// 当前期是否免费
		resources_type = sp.getInt("self_resource_type", 0);
		item_number = sp.getInt("free_self_resource_num", 0);
		if (issue_status.equals("0")) {
			has_permissions = false;
			if (is_free == 1) {
				has_permissions = true;
			} else {
				has_permissions = false;
			}
		} else if (issue_status.equals("1")) {
			has_permissions = true;
		} else if (issue_status.equals("")) {
			has_permissions = false;
		}
		// The download state is rechecked only after the latest issue has loaded and set itemID.
		if(itemID!=null){
			isDownloadSuccess(itemID);
		}
		
		if (has_permissions) {
			layout_top_search1.setVisibility(View.VISIBLE);
			layout_top_search2.setVisibility(View.GONE);
		} else {
			layout_top_search1.setVisibility(View.GONE);
			layout_top_search2.setVisibility(View.GONE);
		}
		// Relies on the adapter created in onActivityCreated, which runs before the first
		// onResume. It passes the new rights and free count to the rows already shown.
		magazineArticlesListAdapter.updatePermissions(has_permissions, item_number);
	}
}
