package com.cyrano.jcrb.person.fragment;
// SKELETON: to be written
public class NovelDownloadFragment extends android.support.v4.app.Fragment { public static boolean isdel_type; }
