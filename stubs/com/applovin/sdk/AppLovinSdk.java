// Stand-in for AppLovin's ad SDK: remembers that it was initialised for the app.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	private static String initialisedFor;

	public static void initializeSdk(Context context) {
		String app = context.getPackageName();
		Log.d("AppLovinSdk", (app.equals(initialisedFor) ? "already initialised for " : "initialised for ") + app);
		initialisedFor = app;
	}
}
