package com.cyrano.jcrb.magazine.adapter;
// SKELETON: to be written
public class HistoryMagazineGridAdapter extends android.widget.BaseAdapter { public HistoryMagazineGridAdapter(android.content.Context c, java.util.List<com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo> l) {} public void add(java.util.List<com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo> l) {} public int getCount() { return 0; } public Object getItem(int p) { return null; } public long getItemId(int p) { return p; } public android.view.View getView(int p, android.view.View v, android.view.ViewGroup g) { return v; } }
