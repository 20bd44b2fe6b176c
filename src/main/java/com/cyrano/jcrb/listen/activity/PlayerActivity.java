package com.cyrano.jcrb.listen.activity;
// SKELETON: to be written
public class PlayerActivity extends com.cyrano.jcrb.BaseActivity {}
