/*
 * Builds the side-menu view and wires its four entries. Help, QR and downloads open their screens
 * directly, while the guide entry first fetches its image list from the server. When the view is
 * created, it also requests the app config and stores the help document and QR image addresses in
 * shared preferences under Global keys. Both requests post an act name and a Gson-encoded param
 * from ParamsFactory that carries the user id from BaseFragment, and they act only when
 * status_info reports code 100. A click toggles the menu at once, before any guide response
 * arrives.
 */
package com.cyrano.jcrb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrano.jcrb.BaseFragment;
import com.cyrano.jcrb.HelpActivity;
import com.cyrano.jcrb.IntroduceActivity;
import com.cyrano.jcrb.QrActivity;
import com.cyrano.jcrb.info.GuideInfo;
import com.cyrano.jcrb.info.StatusInfo;
import com.cyrano.jcrb.params.ParamsFactory;
import com.cyrano.jcrb.person.MyDownloadActivity;
import com.cyrano.jcrb.utils.Global;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jybl.R;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧边菜单：帮助、二维码、我的下载、导览
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both requests in this class use this endpoint, and the act parameter picks the operation.
	 */
	private static final String URL = "http://api.reader.example/open_api/rest2.php";
	private Gson gson = new Gson();

	public MenuFragment(SlidingMenu slidingMenu) {
		super(slidingMenu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_menu, container, false);
		mView.findViewById(R.id.text_menu_help).setOnClickListener(this);
		mView.findViewById(R.id.text_menu_qr).setOnClickListener(this);
		mView.findViewById(R.id.text_menu_download).setOnClickListener(this);
		mView.findViewById(R.id.text_menu_guide).setOnClickListener(this);
		// Runs each time the view is created, so the stored config is refreshed whenever the menu
		// view is rebuilt.
		loadAppConfig();
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_menu_help:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case R.id.text_menu_qr:
			startActivity(new Intent(getActivity(), QrActivity.class));
			break;
		case R.id.text_menu_download:
			startActivity(new Intent(getActivity(), MyDownloadActivity.class));
			break;
		case R.id.text_menu_guide:
			loadGuide();
			break;
		}
		slidingMenu.toggle();
	}

	/**
	 * 获取APP配置，保存帮助页面和二维码图片地址
	 **/
	private void loadAppConfig() {
		RequestParams params = new RequestParams();
		params.put("act", "module.app.config.get");
		// onAttach runs before onCreateView in the fragment lifecycle, so user_id is already
		// loaded here.
		params.put("param", gson.toJson(ParamsFactory.getModuleAppConfig(user_id)));
		HttpClient.post(URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					JSONObject result = new JSONObject(responseBody).getJSONObject("result");
					StatusInfo statusInfo = gson.fromJson(result.getString("status_info"), StatusInfo.class);
					// Only code 100 writes anything. Any other code leaves the previously stored
					// addresses in place.
					if (statusInfo.getStatus_code() == 100) {
						JSONObject config = result.getJSONObject("app_config");
						// Both keys are read before commit. If either help_doc_url or qr_img_url
						// is missing, getString throws JSONException before commit, so neither
						// value is saved.
						sp.edit().putString(Global.HELP_DOC_URL, config.getString("help_doc_url"))
								.putString(Global.QR_IMG_URL, config.getString("qr_img_url")).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
			}
		});
	}

	/**
	 * 获取导览图片列表，打开导览页
	 **/
	private void loadGuide() {
		// If the package lookup fails, the request is still sent with this initial value.
		String version_num = "";
		try {
			version_num = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("act", "module.app.guide.list");
		// The param carries the user id and the installed versionName.
		params.put("param", gson.toJson(ParamsFactory.getGuideListParam(user_id, version_num)));
		HttpClient.post(URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				try {
					JSONObject result = new JSONObject(responseBody).getJSONObject("result");
					StatusInfo statusInfo = gson.fromJson(result.getString("status_info"), StatusInfo.class);
					if (statusInfo.getStatus_code() == 100) {
						// The TypeToken keeps the generic element type, so Gson builds GuideInfo
						// objects rather than maps.
						ArrayList<GuideInfo> guideInfos = gson.fromJson(result.getString("guide_list"),
								new TypeToken<ArrayList<GuideInfo>>() {
								}.getType());
						Intent intent = new Intent(getActivity(), IntroduceActivity.class);
						// An ArrayList of Serializable GuideInfo objects can travel as one
						// Serializable extra under the key introduce.
						intent.putExtra("introduce", guideInfos);
						startActivity(intent);
					} else {
						// 状态码不是100，提示错误信息
						Toast.makeText(getActivity(), statusInfo.getStatus_message(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed body is only logged: no screen opens and no message is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
			}
		});
	}
}
