/*
 * Registers a callback on the shared FacebookManager that logs each session change as opened or
 * closed. It needs FacebookManager.instance to be set first, or the call throws
 * NullPointerException.
 */
package com.valberia.helper;

import android.util.Log;

import com.facebook.Session;
import com.valberia.facebook.FacebookManager;

public class FacebookUtils {
	public static void registerCallbackResults() {
		FacebookManager.instance.addCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, boolean opened) {
				Log.d("FacebookUtils", opened ? "session opened" : "session closed");
			}
		});
	}
}
