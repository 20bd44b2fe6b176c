package com.cyrano.jcrb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyrano.jcrb.utils.PersonUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the API stand-in, a bounded wait on the main looper, the reader's login state. */
public class TestSupport {

	public static void startServer() {
		apistub.ApiServer.start();
	}

	/** Runs the main looper (its clock moving on) until the condition holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** A logged-in reader; issueStatus "1" has the rights, "0" does not. */
	public static void login(String issueStatus, int freeNum) {
		RuntimeEnvironment.getApplication().getSharedPreferences(PersonUtil.PERSONSHEARD, Context.MODE_PRIVATE).edit()
				.putString(PersonUtil.USERID, "u1").putString(PersonUtil.LOGIN_STATUS, "1")
				.putString(PersonUtil.ISSUE_STATUS, issueStatus).putInt("free_self_resource_num", freeNum).commit();
	}
}
