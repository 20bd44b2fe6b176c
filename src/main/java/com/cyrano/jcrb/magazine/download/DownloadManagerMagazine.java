/*
 * Wraps one DbUtils handle for the back-issue cache. Saving writes a whole list, and deleting
 * removes every row of one magazine. Both throw DbException to the caller.
 */
package com.cyrano.jcrb.magazine.download;

import android.content.Context;

import com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 往期期刊列表的数据库缓存
 */
public class DownloadManagerMagazine {
	private DbUtils db = null;

	public DownloadManagerMagazine(Context context) {
		db = DbUtils.create(context);
	}

	/** 保存往期期刊 **/
	public void saveMagazineHistoryCache(List<MagazineHistoryInfo> magazineHistoryInfos) throws DbException {
		db.saveOrUpdateAll(magazineHistoryInfos);
	}

	/** 删除该刊的往期期刊缓存 **/
	public void deleteMagazineHistoryCache(String magazine_id) throws DbException {
		// Matches on magazine_id only, so the cached issues of every item under that magazine are
		// removed.
		db.delete(MagazineHistoryInfo.class, WhereBuilder.b("magazine_id", "=", magazine_id));
	}
}
