/*
 * Wraps one Facebook Session built for the given activity and passes it status callbacks, sign-in
 * results, resume and pause. Nothing here assigns the static instance, so whoever builds the
 * manager must store it there before FacebookUtils.registerCallbackResults runs.
 */
package com.valberia.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

/**
 * Holds the Facebook session of the game's activity and hands it the activity's lifecycle.
 */
public class FacebookManager {
	public static FacebookManager instance;
	private final Session session;

	public FacebookManager(Activity activity) {
		session = new Session(activity);
	}

	public void addCallback(Session.StatusCallback callback) {
		session.addCallback(callback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		session.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		session.onResume();
	}

	public void onPause() {
		session.onPause();
	}
}
