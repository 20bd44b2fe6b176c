package com.cyrano.jcrb.magazine.activity;
// SKELETON: to be written
public class MagazineArticlesReadActivity extends com.cyrano.jcrb.BaseActivity {}
