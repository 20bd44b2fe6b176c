package com.cyrano.jcrb.search.activity;
// SKELETON: to be written
public class MySearchActivity extends com.cyrano.jcrb.BaseActivity {}
