package com.cyrano.jcrb;

import static com.cyrano.jcrb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrano.jybl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void splashHandsOverToMainActivity() throws Exception {
		final LatestIssueActivity splash = Robolectric.setupActivity(LatestIssueActivity.class);
		waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || false);
	}
}
