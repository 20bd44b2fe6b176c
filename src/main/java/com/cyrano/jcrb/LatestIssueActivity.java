/*
 * Splash screen that asks the server for the latest magazine issue and shows its first cover. Two
 * seconds after a response, or after any failure, it opens MainActivity. Finishing in onStop
 * removes the splash once it is hidden, and the delayed runnable checks isFinishing so nothing
 * opens if the user left first.
 */
package com.cyrano.jcrb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.info.MagazineLatestInfo;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.params.Param;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jybl.R;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestIssueActivity extends BaseActivity {
	private ImageView coverImage = null;
	private Gson gson = null;
	private StatusInfo statusInfo = null;
	private MagazineLatestInfo magazineLatestInfo = null;
	private SharedPreferences userinfo;
	/**
	 * Delay in milliseconds between the response arriving and MainActivity opening.
	 */
	private long stay_time = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_latesissue);
		userinfo = getSharedPreferences(PersonUtil.PERSONSHEARD, MODE_PRIVATE);
		coverImage = (ImageView) findViewById(R.id.coverImage);
		loadMagazineFirst();
	}

	private void loadMain() {
		// The Handler is created on the main thread, so the runnable runs there; the delay counts
		// from the response, not from onCreate.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// onStop finished the splash when the user left it: nothing opens then.
				if (isFinishing()) {
					return;
				}
				Intent intent = new Intent(LatestIssueActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
			}
		}, stay_time);
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	/**
	 * 获取杂志首页信息
	 **/
	private void loadMagazineFirst() {
		gson = new Gson();
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences and is an empty string when none is stored.
		Param param = ParamsFactory.getMagazineFirstParam(userinfo.getString(PersonUtil.USERID, ""),
				"31678");
		// act names the remote method and param carries its arguments as one JSON string.
		params.put("act", "magazine.latest.info.get");
		params.put("param", gson.toJson(param));
		System.out.println(gson.toJson(param));
		new HttpUtils().configCurrentHttpCacheExpiry(10 * 1000);
		HttpClient.post("http://api.reader.example/open_api/rest2.php", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				JSONObject json = null;
				try {
					json = new JSONObject(responseBody);
					statusInfo = gson.fromJson(json.getJSONObject("result").getString(
							"status_info"), StatusInfo.class);
					gson = new GsonBuilder().disableHtmlEscaping().create();
					// Only status code 100 is treated as success; any other code skips the cover
					// and moves straight on.
					if (statusInfo.getStatus_code() != 100) {
						loadMain();
					} else {
						List<MagazineLatestInfo> magazineLatestInfos = gson
								.fromJson(json.getJSONObject("result").getString("magazine_list"),
										new TypeToken<List<MagazineLatestInfo>>() {
										}.getType());
						// An empty list leaves magazineLatestInfo null, so no cover is loaded.
						if (magazineLatestInfos.size() > 0) {
							magazineLatestInfo = magazineLatestInfos.get(0);
						}
						if (magazineLatestInfo != null) {
							MyImageLoader.loadBitmap(magazineLatestInfo.getLastest_image(), coverImage,
									LatestIssueActivity.this, R.drawable.bookmark_error);
						}
						loadMain();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadMain();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				loadMain();
			}
		});
	}
}
