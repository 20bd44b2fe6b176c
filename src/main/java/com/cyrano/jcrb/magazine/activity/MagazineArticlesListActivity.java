/*
 * Shows the articles of one magazine issue and opens the reader when a row is tapped. The issue
 * id, name, date and cover come from Intent extras. With a network connection the whole list is
 * fetched from the server; otherwise the rows cached in the database for that issue id are read.
 * Both paths end in showArticles, which maps each row's style_type_id to an adapter row type
 * before handing the rows over.
 */
package com.cyrano.jcrb.magazine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseActivity;
import com.cyrano.jcrb.adapter.MagazineArticlesListAdapter;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.utils.Utils;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一期的文章列表（从往期期刊或我的下载进入）
 */
public class MagazineArticlesListActivity extends BaseActivity {
	/**
	 * The same id goes into the request and into the cache query, so both sources refer to one
	 * issue.
	 */
	private String item_id = null;// 期刊ID
	private MagazineArticlesListAdapter magazineArticlesListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine_articles_list);
		Intent intent = getIntent();
		// These extra keys must match the ones the launching screen puts in.
		item_id = intent.getStringExtra("frommagazinefrist_magazineid");
		String magazineDate = intent.getStringExtra("frommagazinefrist_magazine_date");
		((TextView) findViewById(R.id.text_magazinearticlesname)).setText(intent.getStringExtra("frommagazinefrist_magazine_name"));
		((TextView) findViewById(R.id.text_magazinearticlesdate)).setText(magazineDate);
		MyImageLoader.loadBitmap(intent.getStringExtra("frommagazinefrist_magazine_image"),
				(ImageView) findViewById(R.id.image_magazinearticleshead), this, R.drawable.banner);
		ListView listview = (ListView) findViewById(R.id.list_magazinearticles);
		// 往期和已下载的期刊只有有阅读权限时才能进入
		magazineArticlesListAdapter = new MagazineArticlesListAdapter(this, new ArrayList<MagazineArticleListInfo>(), "",
				magazineDate, 0, true, true);
		// The adapter starts empty and is filled later by showArticles from whichever source was
		// used.
		listview.setAdapter(magazineArticlesListAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MagazineArticlesListActivity.this, MagazineArticlesReadActivity.class);
				// Looks the row up through the adapter by position, so the tap follows the list
				// that showArticles last added.
				intent.putExtra("FROMMAGAZINEARTICLESLISTID",
						((MagazineArticleListInfo) parent.getItemAtPosition(position)).getMagazine_article_id());
				startActivity(intent);
			}
		});
		// The source is chosen once, here, from connectivity alone.
		if (Utils.isNetworkAvailable(this)) {
			loadArticles();
		} else {
			loadArticlesForCache();// 从缓存中加载
		}
	}

	/** 请求该期全部文章（不分页） **/
	private void loadArticles() {
		RequestParams params = new RequestParams();
		params.put("act", "magazine.item.article.list");
		// getUser_id rereads preferences on each call, so a login change is picked up by this
		// request.
		params.put("param", new Gson().toJson(ParamsFactory.getMagazineArticlesListparamInfo(getUser_id(), item_id)));
		HttpClient.post("http://api.magazine-service.example/open_api/rest2.php", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					JSONObject result = new JSONObject(responseBody).getJSONObject("result");
					// disableHtmlEscaping affects only serialization, and this Gson is used only
					// to parse.
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					StatusInfo statusInfo = gson.fromJson(result.getString("status_info"), StatusInfo.class);
					if (statusInfo.getStatus_code() == 100) {
						// Rows parsed from the server start with type 0 until showArticles sets
						// it.
						List<MagazineArticleListInfo> list = gson.fromJson(result.getString("magazine_article_list"),
								new TypeToken<List<MagazineArticleListInfo>>() {
								}.getType());
						showArticles(list);
					} else {
						// 如果状态码不是100，则提示错误信息
						Toast.makeText(MagazineArticlesListActivity.this, statusInfo.getStatus_message(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body without result or status_info is only logged, and the list stays
					// empty.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
			}
		});
	}

	/** 读取该期缓存的文章 **/
	private void loadArticlesForCache() {
		try {
			// Reads only the rows whose item_id is this issue, ordered by the local id column.
			List<MagazineArticleListInfo> list = DbUtils.create(this).findAll(
					Selector.from(MagazineArticleListInfo.class).where("item_id", "=", item_id).orderBy("id"));
			// A null result is skipped, and the list stays empty.
			if (list != null) {
				showArticles(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** 按 style_type_id（1 文字 2 单图 3 三图 4 版面名）定列表行类型 0-3 后显示 **/
	private void showArticles(List<MagazineArticleListInfo> list) {
		for (MagazineArticleListInfo info : list) {
			String style = info.getStyle_type_id();
			// A missing or empty style becomes row type 0, the same type that style 1 gets.
			if (style == null || "".equals(style)) {
				info.setType(0);
			} else if (Integer.parseInt(style) >= 1 && Integer.parseInt(style) <= 4) {
				// Styles 1 to 4 shift to types 0 to 3; for example, style 3 (three images) gives
				// type 2. Other numbers keep whatever type the row already had. Non-numeric text
				// makes parseInt throw NumberFormatException, which this method does not catch.
				info.setType(Integer.parseInt(style) - 1);
			}
		}
		magazineArticlesListAdapter.add(list);
	}
}
