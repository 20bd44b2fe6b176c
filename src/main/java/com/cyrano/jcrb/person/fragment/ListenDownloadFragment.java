package com.cyrano.jcrb.person.fragment;
// SKELETON: to be written
public class ListenDownloadFragment extends android.support.v4.app.Fragment { public static android.view.View del_layout; }
