package com.cyrano.jcrb.magazine.activity;
// SKELETON: to be written
public class MagazineArticlesListActivity extends com.cyrano.jcrb.BaseActivity {}
