/*
 * Shows magazine article search results for a keyword passed in the intent. onCreate shows the
 * keyword, attaches the adapter to an empty list and starts the request. On success the parsed
 * articles are given to the adapter and also replace the field that row taps read. A tap then
 * opens the reader for the article at that position.
 */
package com.cyrano.jcrb.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseActivity;
import com.cyrano.jcrb.adapter.MagazineArticlesListAdapter;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.magazine.activity.MagazineArticlesReadActivity;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 搜索结果页面（只有有权限时才能进入）
 * **/
public class MySearchActivity extends BaseActivity {
	/**
	 * Reassigned to the parsed list on success. Row taps index into this field by position.
	 */
	private List<MagazineArticleListInfo> magazineArticleListInfo = new ArrayList<MagazineArticleListInfo>();
	private MagazineArticlesListAdapter magazineArticlesListAdapter = null;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		String keyword = getIntent().getStringExtra("keyword");
		((TextView) findViewById(R.id.text_search_keyword)).setText(keyword);
		findViewById(R.id.search_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list_search = (ListView) findViewById(R.id.list_search);
		// 结果行的type都是0，统一按文字行显示
		magazineArticlesListAdapter = new MagazineArticlesListAdapter(this, magazineArticleListInfo, "", "", 0,
				true, true);
		list_search.setAdapter(magazineArticlesListAdapter);
		list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MySearchActivity.this, MagazineArticlesReadActivity.class);
				// The article id comes from the list field, not from the adapter, so the field
				// must hold the rows in the order they are shown.
				intent.putExtra("FROMMAGAZINEARTICLESLISTID", magazineArticleListInfo.get(position)
						.getMagazine_article_id());
				startActivity(intent);
			}
		});
		loadSearch(keyword);
	}

	private void loadSearch(String keyword) {
		RequestParams params = new RequestParams();
		params.put("act", "magazine.article.search");
		// The param value is the Gson JSON of the factory's object. The keyword is passed as
		// given, so it is null when the intent has no such extra.
		params.put("param", gson.toJson(ParamsFactory.getSearchListInfo(getUser_id(), keyword, "1", "1", "10")));
		HttpClient.post("http://api.magazine-service.example/open_api/rest2.php", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						try {
							JSONObject result = new JSONObject(responseBody).getJSONObject("result");
							StatusInfo statusInfo = gson.fromJson(result.getString("status_info"),
									StatusInfo.class);
							// Status 100 means success. Any other code shows the server's message
							// and leaves the list as it is.
							if (statusInfo.getStatus_code() == 100) {
								magazineArticleListInfo = gson.fromJson(
										result.getString("magazine_article_list"),
										new TypeToken<List<MagazineArticleListInfo>>() {
										}.getType());
								magazineArticlesListAdapter.add(magazineArticleListInfo);
							} else {
								// 如果状态码不是100，则提示错误信息
								Toast.makeText(MySearchActivity.this, statusInfo.getStatus_message(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed body or a missing key is only logged, so the screen
							// stays empty and shows no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody,
							Throwable error) {
					}
				});
	}
}
