/*
 * Static helpers that connect the game's native side and GameApp to Android: package and version
 * lookups, market and web links, sharing, toasts, dialogs, asset preloading, reminder timers, and
 * pass-throughs to the shared b_2.a instance and to d_2. Every method reaches the platform through
 * the static GameActivity.instance or GameApp.gameApp, so those must be set before any call. Many
 * methods post their work with runOnUiThread and return before it runs. The native methods carry
 * data from Java back into the game, such as gift-card keys and purchase results.
 */
package com.valberia.helper;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import bc.d_2;

import bh.a_2;

import com.valberia.cookiemania2.GameApp;
import com.valberia.render.GameActivity;
import com.valberia.service.ReminderTimers;

import java.io.IOException;
import java.util.List;

import w.b_2;

public class EzAppUtils {
	public static native String getGameLocalID(String udid);
	public static native void onRewardVideoDone();
	public static native void onRewardVideoDone(String placementId);
	public static native void onRewardVideoClosed(String placementId);
	public static native void onIAPShipped(String product, String orderId);
	public static native void onIAPPaied(String product, String orderId);
	public static native String getGameClientLocalID();
	public static native boolean onIAPSuccess(int index, int quantity);
	public static native void onConversionStart(String id);
	public static native void onConversionSuccess(String id);
	public static native void onGiftCardKey(String key);
	
	/**
	 * getLocalPackageVerCode returns this sentinel when the package is not installed, and
	 * isGoogleMarketExisted and isGameInstalled compare against it.
	 */
	public static final int PACKAGE_NOT_EXISTED = -1;
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";
	
	/**
	 * A trailing slash is added if missing, so a cache dir path ending in "cache" becomes
	 * ".../cache/" and callers can append file names directly.
	 */
	public static String getCachePath() {
		String path = GameActivity.instance.getCacheDir().getAbsolutePath();
		if (!path.endsWith("/")) {
			path += "/";
		}
		return path;
	}

	/**
	 * Runs on the UI thread. If the Play Store package is among the activities that resolve the
	 * URL, that exact activity is started explicitly, which skips the chooser. Otherwise the
	 * implicit intent is started. When nothing resolves, nothing happens.
	 */
	public static void invokeURLOnMarket(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Invoke the market for the app
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				PackageManager packageManager = GameActivity.instance
						.getPackageManager();
				List<ResolveInfo> resolvers = packageManager
						.queryIntentActivities(intent, 0);
				if (resolvers.size() > 0) {
					int i = 0;
					while (i < resolvers.size()) {
						ActivityInfo activityInfo = resolvers.get(i).activityInfo;
						if (activityInfo.packageName
								.equals(PACKAGE_GOOGLE_MARKET)) {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							// The component is built from the matched resolver's package and
							// activity name, so only the Play Store activity can receive the
							// intent.
							marketIntent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
									activityInfo.name));
							marketIntent.setData(Uri.parse(url));
							GameApp.gameApp.startActivity(marketIntent);
							return;
						}
						i++;
					}
				}
				if (resolvers.size() > 0) {
					GameActivity.instance
							.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Unlike invokeURLOnMarket, this starts the intent without checking that any activity resolves
	 * it.
	 */
	public static void invokeURLOnWeb(final String url) {

		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(
						Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				GameActivity.instance.startActivity(intent);
			}
		});

	}

	/**
	 * Returns the installed versionCode, or PACKAGE_NOT_EXISTED when the package manager throws
	 * NameNotFoundException.
	 */
	public static int getLocalPackageVerCode(String packageName) {
		int versionCode = PACKAGE_NOT_EXISTED;
		try {
			PackageInfo packageInfo = GameActivity.instance
					.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		return versionCode;
	}

	public static boolean isGoogleMarketExisted() {
		boolean existed = false;
		int versionCode = getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET);
		if (versionCode != PACKAGE_NOT_EXISTED) {
			existed = true;
		}

		return existed;
	}

	public static int getGameVersion() {
		String packageName = GameActivity.instance.getApplication().getPackageName();
		return getLocalPackageVerCode(packageName);
	}

	/**
	 * Returns an empty string when the lookup fails.
	 */
	public static String getGameVersionName() {
		String packageName = GameActivity.instance.getApplication().getPackageName();

		String res = "";
		try { 
			PackageInfo pInfo = GameActivity.instance.getPackageManager().getPackageInfo(packageName, 0);
			res =  pInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		
		return res;
	}

	/**
	 * Reads the UMENG_CHANNEL key from the application's manifest meta-data. It returns "" when
	 * the package lookup fails and null when the key is absent, since Bundle.getString returns
	 * null for a missing key.
	 */
	public static String getGameChannel() {
		String channel = "";
		try {
			String packageName = GameActivity.instance.getApplication().getPackageName();
			ApplicationInfo info = GameActivity.instance.getPackageManager().
					getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			channel = info.metaData.getString("UMENG_CHANNEL");
		} catch (NameNotFoundException e) {
		}
		return channel;
	}
	
	/**
	 * This and the pass-throughs that follow call b_2.a on the caller's thread without posting,
	 * and they rely on GameApp.onCreate having assigned it.
	 */
	public static void showAdTop() {
		b_2.a.a();
	}
	
	public static void showAdBottom() {
		b_2.a.b();
	}
	
	public static void hideAd() {
		b_2.a.c();
	}
	
	public static boolean showFullAd() {
		return b_2.a.e();
	}
	
	public static boolean isFullAdReady() {
		return b_2.a.f();
	}
	
	public static boolean isAdShown() {
		return b_2.a.d();
	}
	
	public static boolean hasBannerAvailable(String placement) {
		return b_2.a.a(placement);
	}
	
	public static void showBannerAtTop(String placement) {
		b_2.a.b(placement);
	}
	
	public static void showBannerAtBottom(String placement) {
		b_2.a.c(placement);
	}
	
	public static void hideAllBanners() {
		b_2.a.g();
	}
	
	public static boolean hasBannerShown() {
		return b_2.a.h();
	}
	
	public static boolean hasInterstitialAvailable(String placement) {
		return b_2.a.d(placement);
	}
	
	public static void showInterstitial(String placement) {
		b_2.a.e(placement);
	}
	
	public static boolean hasRewardedVideoAvailable(String placement) {
		return b_2.a.f(placement);
	}
	
	public static void showRewardedVideo(String placement) {
		b_2.a.g(placement);
	}
	
	public static void initAdVender(String placement, String vender, String id) {
		b_2.a.a(placement, vender, id);
	}
	
	/**
	 * invokeURLOnMarket posts again, so the market launch runs on a later UI pass, after d_2.a has
	 * been called here.
	 */
	public static void rate(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				invokeURLOnMarket(url);
				d_2.a(GameActivity.instance, "app_rate");
			}});
	}

	public static void showMsg(final String msg) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A long toast centred on screen, using GameApp.gameApp as its context.
				Toast t = Toast.makeText(GameApp.gameApp, msg, Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}});
	}
	
	public static void freeCoins() {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The string returned by showOffers is not used, and "offer_wall" is recorded
				// whichever provider opened.
				GameApp.gameApp.showOffers();
				umengMsg("offer_wall");
			}});
	}
	
	/**
	 * Runs on the caller's thread. The subject gets a prefix, so "Cookies" becomes "I Love This
	 * Game: Cookies", and the chooser title is fixed.
	 */
	public static void share(final String subject, final String text) {
		Intent sharingIntent = new Intent(
				Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				"I Love This Game: " + subject);
		sharingIntent.putExtra(
				Intent.EXTRA_TEXT, text);
		Intent realIntent = Intent.createChooser(
				sharingIntent, "Share This Game!");
		GameActivity.instance.startActivity(realIntent);
		d_2.a(GameActivity.instance, "app_share");
	}
	
	public static boolean isGameInstalled(String packageId) {
		int versionCode = getLocalPackageVerCode(packageId);
		if (versionCode != PACKAGE_NOT_EXISTED) {
			return true;
		}
		return false;
	}
	
	public static void umengMsg(final String msg) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				d_2.a(GameActivity.instance, msg);
			}});
	}
	
	/**
	 * Every message goes to d_2.a with its label. Only level_start, level_pass and level_fail (any
	 * case) also pass the label to d_2.a, d_2.b or d_2.c.
	 */
	public static void umengMsg(final String msg, final String label) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				d_2.a(GameActivity.instance, msg, label);
				if (msg.equalsIgnoreCase("level_start")) {
					d_2.a(label);
				} else if (msg.equalsIgnoreCase("level_pass")) {
					d_2.b(label);
				} else if (msg.equalsIgnoreCase("level_fail")) {
					d_2.c(label);
				}
			}});
	}
	
	public static void umengPay(final double userCost, final double cost, final int amount) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				d_2.a(userCost, cost, amount);
			}});
	}
	
	public static void umengBuy(final String item, final int amount, final double buyCost) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				d_2.a(item, amount, buyCost);
			}});
	}
	
	public static void umengUse(final String item, final int amount, final double useCost) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				d_2.b(item, amount, useCost);
			}});
	}
	
	public static String getIMEI() {
		// The value is logged under the "ezjoy" tag before being returned.
		String udid = a_2.a(GameActivity.instance);
		Log.d("ezjoy", "udid:" + udid);
		return udid;
	}
	
	public static void onIAP(int productIndex, int quantity) {
	}
	
	/**
	 * The b_2.a.a call is posted to the UI thread, but the asset preloading below runs
	 * synchronously on the caller's thread, so preloading may finish before the posted call runs.
	 */
	public static void initService() {
		GameActivity.instance.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				b_2.a.a(GameApp.gameApp);
			  } 
		});
		
        AssetManager assetManager = GameActivity.instance.getAssets();
        try {
			// Only .mp3 files under music/ and .ogg files under sounds/ are preloaded. If listing
			// music throws IOException, the sounds folder is skipped entirely.
			String[] assets = assetManager.list("music");
			for (String fileName : assets) {
				String name = "music/" + fileName;
				if (name.endsWith(".mp3")) {
					GameActivity.preloadBackgroundMusic(name);
				}
			}
			assets = assetManager.list("sounds");
			for (String fileName : assets) {
				String name = "sounds/" + fileName;
				if (name.endsWith(".ogg")) {
					GameActivity.preloadEffect(name);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
       
	}
	
	public static void clearLoading() {
		
	}

	/**
	 * On OK, the update URL opens in the market or in the browser depending on fromMarket, and
	 * then "app_update" is recorded. Cancel only closes the dialog.
	 */
	public static void showUpdateDialog(final String url, final boolean fromMarket) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.instance)
		        .setTitle("Game Update")
		        .setMessage("A new version of this game is available, please update!")
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) { 
		                	if (fromMarket) {
		                		invokeURLOnMarket(url);
		                	} else {
		                		invokeURLOnWeb(url);
		                	}
		                	d_2.a(GameActivity.instance, "app_update");
		                }
		             })
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) { 
		                    // do nothing
		                }
		             })
		        .create().show();
			}});
	}
	
	/**
	 * Both purchase helpers post to the UI thread and pass the identifier and metadata to b_2.a
	 * unchanged.
	 */
	public static void onIAPBuy(final String identifier, final String metaData) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  b_2.a.a(identifier, metaData);
			  } 
		});
	}
	
	public static void onIAPShip(final String identifier, final String metaData) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  b_2.a.b(identifier, metaData);
			  } 
		});
	}
	
	/**
	 * The two gift-card helpers bracket GameApp's flow: this one opens the input dialog, and
	 * onGiftCardWorkDone closes the loading dialog shown after OK.
	 */
	public static void showGiftCardDialog() {
		GameApp.gameApp.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	GameApp.gameApp.showGiftCardInput();
		    }
		});
	}
	
	public static void onGiftCardWorkDone() {
		GameApp.gameApp.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	GameApp.gameApp.hideGiftCardLoading();
		    }
		});
	}
	
	private static String getFileNameFromURL(String url) {
		String fileName = url;
		
		int start = fileName.lastIndexOf('/') + 1;
		int end   = fileName.indexOf('.', start);
		if (end != -1) {
		    fileName = fileName.substring(start, end);
		} else {
			fileName = fileName.substring(start);
		}
		
		return fileName;
	}
	
	/**
	 * The reminder timers all pass GameApp.gameApp as the context. registerLifeTimer also passes
	 * the number of seconds remaining.
	 */
	public static void registerDRTimer() {
		ReminderTimers.registerDRTimer(GameApp.gameApp);
	}
	public static void registerNextDRTimer() {
		ReminderTimers.registerNextDRTimer(GameApp.gameApp);
	}
	public static void cancelDRTimer() {
		ReminderTimers.cancelDRTimer(GameApp.gameApp);
	}
	public static void registerLifeTimer(int secRemain) {
		ReminderTimers.registerLifeTimer(GameApp.gameApp, secRemain);
	}
	public static void cancelLifeTimer() {
		ReminderTimers.cancelLifeTimer(GameApp.gameApp);
	}
	public static void registerDay7Timer() {
		ReminderTimers.registerDay7Timer(GameApp.gameApp);
	}
}
