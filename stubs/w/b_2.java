// Stand-in for the ad networks and the store's in-app billing. Ads are plain placeholders: a bar
// with the word "Ad", or a dialog that the player closes. The store answers unpaid; only a test's
// own call may set paid.
package w;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valberia.cookiemania2.GameApp;
import com.valberia.helper.EzAppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class b_2 {
	public static b_2 a;
	public static boolean paid;
	private final Activity activity;
	private final Map<String, String> placements = new HashMap<String, String>();
	private TextView banner;
	private Dialog shown;

	public b_2(Activity activity) {
		this.activity = activity;
	}

	public void j() {
		if (banner != null) {
			banner.setVisibility(TextView.VISIBLE);
		}
	}

	public void i() {
		if (banner != null) {
			banner.setVisibility(TextView.INVISIBLE);
		}
	}

	public void k() {
		l();
	}

	public void l() {
		g();
		if (shown != null) {
			shown.dismiss();
		}
	}

	public void a(String placement, String vender, String id) {
		placements.put(placement, vender + " " + id);
	}

	public boolean a(String placement) {
		return placements.containsKey(placement);
	}

	public boolean d(String placement) {
		return a(placement);
	}

	public boolean f(String placement) {
		return a(placement);
	}

	public void a() {
		showBanner(Gravity.TOP);
	}

	public void b() {
		showBanner(Gravity.BOTTOM);
	}

	public void c() {
		g();
	}

	public boolean d() {
		return h();
	}

	public void b(String placement) {
		if (a(placement)) {
			showBanner(Gravity.TOP);
		}
	}

	public void c(String placement) {
		if (a(placement)) {
			showBanner(Gravity.BOTTOM);
		}
	}

	public void g() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null) {
					((ViewGroup)banner.getParent()).removeView(banner);
					banner = null;
				}
			}
		});
	}

	public boolean h() {
		return banner != null;
	}

	public boolean e() {
		if (!f()) {
			return false;
		}
		showDialog("Ad", "default", null);
		return true;
	}

	public boolean f() {
		return shown == null;
	}

	public void e(String placement) {
		if (d(placement)) {
			showDialog("Ad", placements.get(placement), null);
		}
	}

	public void g(final String placement) {
		if (f(placement)) {
			showDialog("Video", placements.get(placement), new Runnable() {
				@Override
				public void run() {
					EzAppUtils.onRewardVideoDone(placement);
					EzAppUtils.onRewardVideoClosed(placement);
				}
			});
		}
	}

	private void showBanner(final int gravity) {
		g();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banner = new TextView(activity);
				banner.setText("Ad");
				banner.setGravity(Gravity.CENTER);
				banner.setTextColor(Color.WHITE);
				banner.setBackgroundColor(Color.rgb(21, 101, 192));
				int height = (int)(50 * activity.getResources().getDisplayMetrics().density);
				((FrameLayout)activity.findViewById(android.R.id.content)).addView(banner,
						new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
			}
		});
	}

	private void showDialog(final String title, final String source, final Runnable onClosed) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				shown = new AlertDialog.Builder(activity).setTitle(title).setMessage(source)
						.setPositiveButton("Close", null)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								shown = null;
								if (onClosed != null) {
									GameApp.gameApp.runOnRenderThread(onClosed);
								}
							}
						}).show();
			}
		});
	}

	public void a(GameApp app) {
		if (!EzAppUtils.isGoogleMarketExisted()) {
			app.showDialog(1);
		} else if (!paid) {
			app.showDialog(2);
		}
	}

	public void a(final String identifier, String metaData) {
		if (!paid) {
			activity.showDialog(2);
			return;
		}
		final String orderId = UUID.randomUUID().toString();
		GameApp.gameApp.runOnRenderThread(new Runnable() {
			@Override
			public void run() {
				EzAppUtils.onIAPPaied(identifier, orderId);
			}
		});
	}

	public void b(final String identifier, final String metaData) {
		GameApp.gameApp.runOnRenderThread(new Runnable() {
			@Override
			public void run() {
				EzAppUtils.onIAPShipped(identifier, metaData);
			}
		});
	}
}
