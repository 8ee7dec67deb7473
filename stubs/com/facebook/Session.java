// Stand-in for Facebook's sign-in service: a session for one activity, opened by the result of
// its own sign-in request. No network, no accounts.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final int DEFAULT_REQUEST_CODE = 0xface;
	private static final String TAG = "Session";
	private final Activity activity;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private boolean opened;

	public interface StatusCallback {
		void call(Session session, boolean opened);
	}

	public Session(Activity activity) {
		this.activity = activity;
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void onResume() {
		Log.d(TAG, "resumed with " + activity.getLocalClassName() + (opened ? ", open" : ", closed"));
	}

	public void onPause() {
		Log.d(TAG, "paused with " + activity.getLocalClassName());
	}

	/**
	 * Here data is ignored and any RESULT_OK opens the session, whereas Facebook's SDK reads the
	 * sign-in outcome from that intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_REQUEST_CODE) {
			return;
		}
		opened = resultCode == Activity.RESULT_OK;
		for (StatusCallback callback : callbacks) {
			callback.call(this, opened);
		}
	}
}
