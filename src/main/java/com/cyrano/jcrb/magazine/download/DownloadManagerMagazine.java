package com.cyrano.jcrb.magazine.download;
// SKELETON: to be written
public class DownloadManagerMagazine { public DownloadManagerMagazine(android.content.Context c) {} public void saveMagazineHistoryCache(java.util.List<com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo> l) throws com.lidroid.xutils.exception.DbException {} public void deleteMagazineHistoryCache() throws com.lidroid.xutils.exception.DbException {} }
