// Stand-in for Tapjoy's SDK (offer wall and display ads): keeps the connection's state on this
// device and opens the offer wall as an intent for its user; no network.
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	public static final String OFFER_WALL = "com.tapjoy.OFFER_WALL";
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance;
	private final Context context;
	private final String appId;
	private final String userId;
	private TapjoyViewNotifier notifier;

	private TapjoyConnect(Context context, String appId, String userId) {
		this.context = context;
		this.appId = appId;
		this.userId = userId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags) {
		// secretKey is ignored and nothing goes over the network here, whereas Tapjoy's SDK
		// contacts its servers with the app id and key.
		instance = new TapjoyConnect(context, appId, flags.get("user_id"));
		Log.d(TAG, "connected " + appId + " for user " + instance.userId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		this.notifier = notifier;
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
		Log.d(TAG, "display ad auto refresh " + (enable ? "on" : "off"));
	}

	public void appResume() {
		Log.d(TAG, "app resumed");
	}

	public void appPause() {
		Log.d(TAG, "app paused");
	}

	public void showOffers() {
		notifier.viewWillOpen(0);
		context.startActivity(new Intent(OFFER_WALL).putExtra("app_id", appId)
				.putExtra("user_id", userId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		notifier.viewDidOpen(0);
		Log.d(TAG, "offer wall opened for user " + userId);
	}

	public void sendShutDownEvent() {
		Log.d(TAG, "shutdown event for user " + userId);
	}
}
