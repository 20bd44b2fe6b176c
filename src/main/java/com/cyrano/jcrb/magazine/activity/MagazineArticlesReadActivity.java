/*
 * Shows one article's title and HTML body, with the article id taken from an Intent extra. If
 * MagazineDownloadService saved a file for that id, the file's text is parsed; otherwise the same
 * request is posted to the server. Both paths pass the raw JSON text to showArticle, so a saved
 * file has to hold exactly the server's response format.
 */
package com.cyrano.jcrb.magazine.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseActivity;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadService;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jybl.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 文章阅读页面：已下载的文章读本地文件，否则向服务器请求
 * **/
public class MagazineArticlesReadActivity extends BaseActivity {
	private TextView text_read_title;
	private TextView text_read_content;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_magazine_read);
		text_read_title = (TextView) findViewById(R.id.text_read_title);
		text_read_content = (TextView) findViewById(R.id.text_read_content);
		((ImageView) findViewById(R.id.read_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String article_id = getIntent().getStringExtra("FROMMAGAZINEARTICLESLISTID");
		// Uses the downloader's own path rule, so the reader and the downloader always look in the
		// same place.
		File file = MagazineDownloadService.getArticleFile(this, article_id);
		if (file.exists()) {
			// 已下载：文件里是文章请求的原始返回
			try {
				Scanner scanner = new Scanner(file, "UTF-8");
				// The \A pattern matches only at the start of input, so next returns the whole
				// file as one token.
				showArticle(scanner.useDelimiter("\\A").next());
				scanner.close();
			} catch (FileNotFoundException e) {
				// If the file cannot be opened after the exists check, the error is only logged
				// and the page stays blank.
				e.printStackTrace();
			}
		} else {
			loadArticle(article_id);
		}
	}

	private void loadArticle(String article_id) {
		RequestParams params = new RequestParams();
		params.put("act", "magazine.article.info.get");
		params.put("param", gson.toJson(ParamsFactory.getNewsDetailsParam(getUser_id(), article_id)));
		HttpClient.post("http://api.magazine-service.example/open_api/rest2.php", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						// The body is passed on unparsed, in the same form a downloaded file
						// holds.
						showArticle(responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody,
							Throwable error) {
					}
				});
	}

	// 解析文章返回并显示（本地文件和网络返回共用）
	private void showArticle(String responseBody) {
		try {
			// Reads result.status_info, and on code 100 reads result.article_info with its title
			// and content keys.
			JSONObject result = new JSONObject(responseBody).getJSONObject("result");
			StatusInfo statusInfo = gson.fromJson(result.getString("status_info"), StatusInfo.class);
			if (statusInfo.getStatus_code() == 100) {
				JSONObject article_info = result.getJSONObject("article_info");
				text_read_title.setText(article_info.getString("title"));
				// content is HTML, and Html.fromHtml turns it into styled text for the TextView.
				text_read_content.setText(Html.fromHtml(article_info.getString("content")));
			} else {
				// 如果状态码不是100，则提示错误信息
				Toast.makeText(this, statusInfo.getStatus_message(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A missing key leaves the title and body as they were.
			e.printStackTrace();
		}
	}
}
