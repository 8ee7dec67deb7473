// Stand-in for the device id helper: ANDROID_ID, or an id made once and kept in the app's
// preferences where the device has none.
package bh;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class a_2 {
	public static final String KEY = "device_id";

	public static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null) {
			return id;
		}
		SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		id = preferences.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString(KEY, id).apply();
		}
		return id;
	}
}
