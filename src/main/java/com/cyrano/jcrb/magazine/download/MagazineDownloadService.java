package com.cyrano.jcrb.magazine.download;
// SKELETON: to be written
public class MagazineDownloadService implements Runnable { public MagazineDownloadService(android.content.Context c, java.util.List<com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo> l, String id, String date, String name, String img, int type, String user) {} public void run() {} }
