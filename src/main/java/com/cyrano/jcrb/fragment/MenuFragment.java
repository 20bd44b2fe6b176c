package com.cyrano.jcrb.fragment;
// SKELETON: to be written
public class MenuFragment extends com.cyrano.jcrb.BaseFragment { public MenuFragment(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu m) { super(m); } }
