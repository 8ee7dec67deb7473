// Stand-in for SponsorPay's start call (offer wall): keeps the credentials it is given.
package aw;

import android.content.Context;
import android.util.Log;

public class a_2 {
	public static String appId;
	public static String userId;

	public static void b(String appId, String userId, String securityToken, Context context) {
		if (appId == null || appId.isEmpty()) {
			throw new RuntimeException("SponsorPay: an app id is needed");
		}
		if (userId == null || userId.isEmpty()) {
			throw new RuntimeException("SponsorPay: a user id is needed");
		}
		a_2.appId = appId;
		a_2.userId = userId;
		Log.d("SponsorPay", "started " + appId + " for user " + userId + " in " + context.getPackageName());
	}
}
