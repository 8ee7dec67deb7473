// Stand-in for the analytics SDK: logs each event with its values; nothing is sent.
package bc;

import android.content.Context;
import android.util.Log;

public class d_2 {
	private static final String TAG = "Analytics";

	public static void a(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void a(Context context, String event, String label) {
		Log.d(TAG, "event " + event + " " + label);
	}

	public static void a(String level) {
		Log.d(TAG, "level start " + level);
	}

	public static void b(String level) {
		Log.d(TAG, "level pass " + level);
	}

	public static void c(String level) {
		Log.d(TAG, "level fail " + level);
	}

	public static void a(double userCost, double cost, int amount) {
		Log.d(TAG, "pay " + userCost + " " + cost + " " + amount);
	}

	public static void a(String item, int amount, double cost) {
		Log.d(TAG, "buy " + item + " " + amount + " " + cost);
	}

	public static void b(String item, int amount, double cost) {
		Log.d(TAG, "use " + item + " " + amount + " " + cost);
	}
}
