/*
 * Shows a help page in a WebView whose address is read from shared preferences under
 * Global.HELP_DOC_URL; the close image finishes the activity.
 */
package com.cyrano.jcrb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyrano.jcrb.utils.Global;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jybl.R;

/***
 * 帮助页面
 * **/
public class HelpActivity extends BaseActivity {
	private WebView webview_help;
	private ImageView img_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		init();
	}
	private void init() {
		webview_help = (WebView) findViewById(R.id.webview_help);
		img_close = (ImageView)findViewById(R.id.img_close);
		// With a plain WebViewClient set, links followed on the help page load inside this WebView
		// instead of handing off to another app.
		webview_help.setWebViewClient(new WebViewClient());
		SharedPreferences sharedPreferences = getSharedPreferences(
				PersonUtil.PERSONSHEARD, MODE_PRIVATE);
	    String help_doc_url =   sharedPreferences.getString(Global.HELP_DOC_URL, null);

		System.out.println("---------help_doc_url--"+ help_doc_url);
		// If no URL was stored, the WebView stays blank.
		if( help_doc_url != null){
			webview_help.loadUrl(help_doc_url);
		}
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
