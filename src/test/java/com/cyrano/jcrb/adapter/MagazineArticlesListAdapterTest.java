/*
 * Checks that the article list adapter loads a single-image row's picture either over the network
 * or from a local file, chosen by the row's switchPath. Two rows are parsed from JSON with Gson
 * and handed to the adapter. The local row shows its 64px image as soon as its view is built. The
 * network row first shows the 48px default image and only switches to the 64px server image once
 * the main looper has run the load.
 */
package com.cyrano.jcrb.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cyrano.jcrb.TestSupport;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jybl.R;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagazineArticlesListAdapterTest {

	/**
	 * Images are told apart only by the width of the bitmap behind the view's drawable.
	 */
	private static int width(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void imageFromNetworkOrLocalFile() throws Exception {
		TestSupport.startServer();
		Application c = RuntimeEnvironment.getApplication();
		File local = new File(c.getFilesDir(), "a.png");
		Files.copy(getClass().getResourceAsStream("/apistub/images/article1.png"), local.toPath());
		// 单图行：switchPath 0 走网络，1 读本地文件（服务器上的图 64px，默认图 48px）
		MagazineArticleListInfo[] rows = new Gson().fromJson("[{type:1,article_image_list:[{article_image_path:"
				+ "'http://api.magazine.example/images/article1.png'}]},{type:1,article_image_list:[{article_image_path:'"
				+ local + "',switchPath:1}]}]", MagazineArticleListInfo[].class);
		MagazineArticlesListAdapter adapter = new MagazineArticlesListAdapter(c, Arrays.asList(rows), "", "", 0, true, true);
		ImageView net = adapter.getView(0, null, null).findViewById(R.id.image_magazinelist);
		assertEquals(64, width((ImageView) adapter.getView(1, null, null).findViewById(R.id.image_magazinelist)));
		assertEquals(48, width(net));
		// Keeps advancing the main looper, for up to 15 s, until the network load replaces the
		// default image in the row built first.
		TestSupport.waitFor(() -> width(net) == 64);
	}
}
