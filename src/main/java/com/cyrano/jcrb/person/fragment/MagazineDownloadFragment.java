package com.cyrano.jcrb.person.fragment;
// SKELETON: to be written
public class MagazineDownloadFragment extends android.support.v4.app.Fragment { public static android.widget.Button but_delete; public com.cyrano.jcrb.person.MyDownloadActivity.OnMyDownloadEditorClickListener myDownloadAdapter; }
