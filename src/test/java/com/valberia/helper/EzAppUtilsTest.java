/*
 * Robolectric tests of the static EzAppUtils bridge against a running GameApp. They cover cache
 * path, market and web links, package facts, banners and placements, rewarded video, store
 * purchases, analytics, dialogs and sharing, and the reminder alarms with their notification.
 * install and resolveView shape what the shadow PackageManager reports. times turns scheduled
 * alarms into whole seconds after a base time, so schedules can be compared as lists.
 */
package com.valberia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.valberia.cookiemania2.GameApp;
import com.valberia.cookiemania2.GameAppCase;
import com.valberia.cookiemania2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import w.b_2;

public class EzAppUtilsTest extends GameAppCase {
	/**
	 * Package name of the Play Store app; installing or resolving it is what makes store checks
	 * and market links take the Play Store path.
	 */
	private static final String MARKET = "com.android.vending";

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void resolveView(String url, String packageName) {
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		// A resolvable entry needs both an activity name and a package; the intent registered here
		// matches only ACTION_VIEW with exactly this URI.
		resolve.activityInfo.name = packageName + ".Main";
		resolve.activityInfo.applicationInfo = new ApplicationInfo();
		resolve.activityInfo.packageName = resolve.activityInfo.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), resolve);
	}

	@Test
	public void cachePathEndsWithASlash() {
		assertEquals(app.getCacheDir().getAbsolutePath() + "/", EzAppUtils.getCachePath());
	}

	@Test
	public void marketLinksPreferThePlayStoreAndWebLinksOpenAsGiven() {
		String url = "market://details?id=com.example";
		EzAppUtils.invokeURLOnMarket(url);
		// With nothing able to view the link, no activity is started at all.
		assertNull(shadowOf(app).getNextStartedActivity());
		resolveView(url, "org.example.browser");
		EzAppUtils.invokeURLOnMarket(url);
		// When only a browser handles the link, the intent goes out with no explicit component.
		assertNull(shadowOf(app).getNextStartedActivity().getComponent());
		resolveView(url, MARKET);
		EzAppUtils.invokeURLOnMarket(url);
		// Once the Play Store also resolves the link, it is chosen by its package.
		assertEquals(MARKET, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		EzAppUtils.invokeURLOnWeb("https://example.com/game");
		assertEquals("https://example.com/game", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void packageFactsComeFromTheManifest() {
		assertEquals(1, EzAppUtils.getGameVersion());
		assertEquals("1.0", EzAppUtils.getGameVersionName());
		assertEquals("GooglePlay", EzAppUtils.getGameChannel());
		assertFalse(EzAppUtils.isGameInstalled("com.example.other"));
		// Google Play counts as absent until install registers its package with the shadow
		// PackageManager.
		assertFalse(EzAppUtils.isGoogleMarketExisted());
		install(MARKET);
		assertTrue(EzAppUtils.isGoogleMarketExisted());
	}

	@Test
	public void bannersShowAtTopAndBottomAndHide() {
		EzAppUtils.initAdVender("home", "admob", "banner-1");
		EzAppUtils.showBannerAtTop("home");
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams)content().getChildAt(1).getLayoutParams()).gravity);
		EzAppUtils.showBannerAtBottom("home");
		// Showing at the bottom replaces the top banner instead of adding a second one:
		// b_2.showBanner removes the old view first, so the frame still has two children.
		assertEquals(2, content().getChildCount());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams)content().getChildAt(1).getLayoutParams()).gravity);
		assertTrue(EzAppUtils.hasBannerShown());
		EzAppUtils.hideAllBanners();
		assertFalse(EzAppUtils.hasBannerShown());
		// Hiding removes the banner view itself, leaving only the game layout.
		assertEquals(1, content().getChildCount());
	}

	@Test
	public void unregisteredPlacementShowsNothing() {
		// shop was never passed to initAdVender, so every placement call must do nothing: no
		// banner and no dialog.
		assertFalse(EzAppUtils.hasInterstitialAvailable("shop"));
		EzAppUtils.showBannerAtTop("shop");
		EzAppUtils.showInterstitial("shop");
		EzAppUtils.showRewardedVideo("shop");
		assertFalse(EzAppUtils.hasBannerShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closedRewardedVideoReachesTheGame() throws Exception {
		EzAppUtils.initAdVender("lives", "applovin", "video-1");
		EzAppUtils.showRewardedVideo("lives");
		// Closing the video dialog triggers its dismiss listener, which queues the reward
		// callbacks on the render thread for settle to wait on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Done must come before closed, each on its own line and carrying the placement name.
		assertTrue(out.toString().contains("onRewardVideoDone lives\nonRewardVideoClosed lives\n"));
	}

	@Test
	public void storeAnswersUnpaid() throws Exception {
		// Without the Play Store the cannot-connect dialog appears; after install, b_2.a(GameApp)
		// finds paid false and shows billing-not-supported instead.
		EzAppUtils.initService();
		assertEquals(app.getString(R.string.cannot_connect_title), latestDialogTitle());
		install(MARKET);
		EzAppUtils.initService();
		assertEquals(app.getString(R.string.billing_not_supported_title), latestDialogTitle());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// With paid false, a buy only reopens dialog 2 and never reports payment.
		EzAppUtils.onIAPBuy("coins_100", "");
		settle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(out.toString().contains("onIAPPaied"));
	}

	@Test
	public void paidBuyIsGrantedThenShipped() throws Exception {
		// paid is static, so it is reset in finally to keep later tests on the unpaid path even if
		// the buy throws.
		b_2.paid = true;
		try {
			EzAppUtils.onIAPBuy("coins_100", "");
			settle();
		} finally {
			b_2.paid = false;
		}
		// The back-reference \1 requires the id printed after onIAPPaied to reappear in
		// onIAPShipped; b_2.b passes its metaData through as that id.
		assertTrue(Pattern.compile("onIAPPaied granted coins_100 (\\S+)\nonIAPShipped coins_100 \\1\n")
				.matcher(out.toString()).find());
	}

	@Test
	public void analyticsReachTheMatchingCalls() {
		EzAppUtils.umengMsg("level_start", "3");
		EzAppUtils.umengMsg("LEVEL_PASS", "3");
		EzAppUtils.umengMsg("level_fail", "4");
		EzAppUtils.umengMsg("bonus", "5");
		EzAppUtils.umengPay(0.99, 1.5, 100);
		EzAppUtils.umengBuy("bomb", 2, 10);
		EzAppUtils.umengUse("bomb", 1, 5);
		// Each level name is expected twice, once as a generic event and once through the level
		// call. The match ignores case, so LEVEL_PASS counts and bonus gets only one line. Buy and
		// use costs are doubles, so 10 prints as 10.0.
		assertEquals(List.of("event level_start 3", "level start 3", "event LEVEL_PASS 3", "level pass 3",
				"event level_fail 4", "level fail 4", "event bonus 5", "pay 0.99 1.5 100", "buy bomb 2 10.0",
				"use bomb 1 5.0"), log("Analytics"));
	}

	@Test
	public void updateDialogShareRateAndMessage() {
		EzAppUtils.showUpdateDialog("https://example.com/new", false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("https://example.com/new", shadowOf(app).getNextStartedActivity().getDataString());
		EzAppUtils.share("level 3", "I won");
		// share is expected to start a chooser whose wrapped intent sits in EXTRA_INTENT, with the
		// title prefixed in its subject.
		Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("I Love This Game: level 3", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		EzAppUtils.rate("market://details?id=com.example");
		// Update, share and rate must each log exactly one event, in call order.
		assertEquals(List.of("event app_update", "event app_share", "event app_rate"), log("Analytics"));
		EzAppUtils.showMsg("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	private static List<Long> times(ShadowAlarmManager alarms, long from) {
		// Rounds each trigger time to whole seconds after from: adding 500 before the integer
		// division turns 89700 ms into 90 and 90400 ms into 90, absorbing the milliseconds spent
		// between reading now and the register calls.
		return alarms.getScheduledAlarms().stream().map(alarm -> (alarm.triggerAtTime - from + 500) / 1000).sorted().toList();
	}

	@Test
	public void timersScheduleAndCancelOnlyTheirOwnAlarms() {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		long now = System.currentTimeMillis();
		long day = AlarmManager.INTERVAL_DAY / 1000;
		EzAppUtils.registerDRTimer();
		EzAppUtils.registerLifeTimer(90);
		EzAppUtils.registerDay7Timer();
		// One alarm each, sorted ascending: life at 90 s, DR at one day and day 7 at seven days.
		assertEquals(List.of(90L, day, 7 * day), times(alarms, now));
		// Milliseconds are kept here while the alarm's midnight has 0, so the difference lies
		// between -999 and 0 ms; Java's division truncates toward zero, giving (-999 + 500) / 1000
		// = 0.
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_YEAR, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		// This replaces the day-ahead DR alarm because both use the DR request code, which is why
		// after cancelDRTimer no DR time is left.
		EzAppUtils.registerNextDRTimer();
		assertTrue(times(alarms, midnight.getTimeInMillis()).contains(0L));
		EzAppUtils.cancelDRTimer();
		assertEquals(List.of(90L, 7 * day), times(alarms, now));
		EzAppUtils.cancelLifeTimer();
		assertEquals(List.of(7 * day), times(alarms, now));
	}

	@Test
	public void firedLifeAlarmPostsItsNotification() {
		EzAppUtils.registerLifeTimer(60);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Firing delivers the broadcast to TimerReceiver, and idling the main looper lets
		// onReceive run and post the notification.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// The text must be the life reminder because this alarm carries LIFE in its extra.
		assertEquals(app.getString(R.string.life_reminder), posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(GameApp.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
