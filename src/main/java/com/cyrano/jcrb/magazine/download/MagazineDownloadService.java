/*
 * Runs on a pool thread and downloads a whole issue one article at a time. For each article it
 * posts the article request and saves the raw response at getArticleFile, saves every image to a
 * numbered file and points the image entry at it, then caches the row and updates the issue's
 * download record. After each article it broadcasts the count done together with the issue id. The
 * reader screen later finds saved articles through the same getArticleFile path.
 */
package com.cyrano.jcrb.magazine.download;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListImageInfo;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.params.ParamsFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/** 下载一期杂志（在线程池中运行）：每篇文章的全文和图片存到本地，文章行存入缓存，并广播进度 **/
public class MagazineDownloadService implements Runnable {
	private Context context;
	private List<MagazineArticleListInfo> list;// 该期全部文章
	private String magazine_id;// 期刊ID
	private String user_id;

	public MagazineDownloadService(Context c, List<MagazineArticleListInfo> l, String id, String date, String name, String img, int type, String user) {
		// Keeps the application context, so the long-running task holds no reference to an
		// activity.
		context = c.getApplicationContext();
		list = l;
		magazine_id = id;
		user_id = user;
	}

	public void run() {
		DbUtils db = DbUtils.create(context);
		try {
			// The record for this issue and user is updated after every article. Right after this
			// lookup, the issue's cached rows are cleared, so the cache ends up holding only this
			// run's articles.
			MagazineDownloadInfo info = db.findFirst(Selector.from(MagazineDownloadInfo.class)
					.where("magazine_id", "=", magazine_id).and("user_id", "=", user_id));
			// 删除该期旧缓存
			db.delete(MagazineArticleListInfo.class, WhereBuilder.b("item_id", "=", magazine_id));
			for (int i = 0; i < list.size(); i++) {
				MagazineArticleListInfo article = list.get(i);
				String id = article.getMagazine_article_id();
				// 全文
				String param = new Gson().toJson(ParamsFactory.getNewsDetailsParam(user_id, id));
				// Sends the same act and param as the reader's network request, so the file holds
				// an identical response.
				download("http://api.magazine-service.example/open_api/rest2.php",
						"act=magazine.article.info.get&param=" + URLEncoder.encode(param, "UTF-8"),
						getArticleFile(context, id));
				// 图片存为本地文件
				List<MagazineArticleListImageInfo> images = article.getArticle_image_list();
				for (int j = 0; images != null && j < images.size(); j++) {
					// Files are named by article id, an underscore and the image index; for
					// example, the third image of article 42 is saved as magazine/42_2.
					File file = new File(context.getFilesDir(), "magazine/" + id + "_" + j);
					download(images.get(j).getArticle_image_path(), null, file);
					// The path is rewritten only after its file has downloaded. Any exception ends
					// the whole run, leaving the remaining articles undone.
					images.get(j).setArticle_image_path(file.getPath());
					images.get(j).setSwitchPath(1);
				}
				// Saved after its images, so the cached row points at the local files.
				db.saveOrUpdateAll(Collections.singletonList(article));
				// After index i, i + 1 articles are done; for example, after index 4 the count is
				// 5.
				info.setArticle_number(i + 1);
				if (i == list.size() - 1) {
					info.setState(1);// 下载完成
				}
				// Saving after every article lets progress persist even if a later article fails.
				db.saveOrUpdateAll(Collections.singletonList(info));
				// Sent from the pool thread. The progress value equals the article_number just
				// saved.
				Intent intent = new Intent("com.wzzk.zyyd.magazinedownload");
				intent.putExtra("magazineprogress", i + 1);
				intent.putExtra("magazinedownloadingid", magazine_id);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 已下载文章全文（magazine.article.info.get 的原始返回）的本地文件 **/
	public static File getArticleFile(Context context, String magazine_article_id) {
		// MagazineArticlesReadActivity checks this same file to read an article without a network
		// request.
		return new File(context.getFilesDir(), "magazine/" + magazine_article_id + ".json");
	}

	// 把网址的内容存入文件，form 不为 null 时以表单 POST
	private static void download(String url, String form, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Writing a body with doOutput set turns the request into a POST; with no form it
			// stays a plain GET.
			conn.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// Creates the magazine folder the first time it is needed.
		file.getParentFile().mkdirs();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		// read returns -1 at end of stream, which ends the copy loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}
}
