// Stand-in for an unidentified outside SDK that GameApp calls when it is created: logs the call.
package android.support.v4.os;

import android.app.Activity;
import android.util.Log;

public class UnityPlayerup {
	public static void c(Activity activity, int value) {
		Log.d("UnityPlayerup", activity.getLocalClassName() + " " + value);
	}
}
