/*
 * Robolectric tests of GameApp as a whole, driven through its own methods and the EzAppUtils calls
 * the game makes. They cover start-up wiring, lifecycle forwarding to ads, Tapjoy and the Facebook
 * session, store dialogs, offer walls, the gift card dialog and sign-in results. Each test starts
 * from the activity GameAppCase prepared. It checks what reaches the logs, started intents,
 * dialogs and the captured output.
 */
package com.valberia.cookiemania2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.Session;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import com.valberia.helper.EzAppUtils;
import com.valberia.render.GameActivity;
import com.valberia.render.GameGLSurfaceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GameAppTest extends GameAppCase {
	@Test
	public void startShowsTheGameAndConnectsTapjoyWithTheNativePlayerId() {
		GameGLSurfaceView view = app.findViewById(R.id.game_view);
		assertSame(app.findViewById(R.id.textField), view.getTextField());
		assertSame(app, GameActivity.instance);
		String id = EzAppUtils.getGameClientLocalID();
		// The local id must be exactly 16 lowercase hex digits, and Tapjoy must have been
		// connected with that same id as its user.
		assertTrue(id.matches("[0-9a-f]{16}"));
		assertTrue(log("TapjoyConnect").contains("connected YOUR_TAPJOY_APP_ID for user " + id));
	}

	@Test
	public void lifecycleReachesAdsTapjoyAndFacebook() {
		EzAppUtils.showAdTop();
		controller.pause();
		// Child 1 of the content frame is the banner added after the game layout at index 0; pause
		// must hide it rather than remove it, so that resume can show the same view again.
		assertEquals(View.INVISIBLE, content().getChildAt(1).getVisibility());
		assertTrue(log("TapjoyConnect").contains("display ad auto refresh off"));
		assertTrue(log("Session").contains("paused with GameApp"));
		controller.resume();
		assertEquals(View.VISIBLE, content().getChildAt(1).getVisibility());
		// After a full teardown the ad state must be gone, so isAdShown reports false.
		controller.pause().stop().destroy();
		assertFalse(EzAppUtils.isAdShown());
	}

	@Test
	public void sponsorPayStartFailureIsSwallowedOnResume() {
		// Stores an empty device id where bh.a_2.a looks when ANDROID_ID is null. The next
		// SponsorPay start on resume then gets an empty user id, and aw.a_2.b throws the message
		// expected under OFFERWALL.
		app.getSharedPreferences(bh.a_2.KEY, 0).edit().putString(bh.a_2.KEY, "").commit();
		controller.pause().resume();
		assertEquals(List.of("SponsorPay: a user id is needed"), log("OFFERWALL"));
		List<String> session = log("Session");
		// The last Session line shows that resume still reached Facebook after the failure, with
		// the session still closed.
		assertEquals("resumed with GameApp, closed", session.get(session.size() - 1));
	}

	@Test
	public void storeDialogsOpenTheHelpPageOfTheLocale() {
		// The help link must come out as hl=pt and gl=br, so the country is expected in lowercase.
		Locale.setDefault(new Locale("pt", "BR"));
		int[] titles = {R.string.cannot_connect_title, R.string.billing_not_supported_title};
		// Dialog ids 1 and 2 are expected to be the cannot-connect and billing-not-supported
		// dialogs, in the order of titles, and the negative button of each opens the help page.
		for (int id = 1; id <= 2; id++) {
			app.showDialog(id);
			assertEquals(app.getString(titles[id - 1]), latestDialogTitle());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("https://support.google.com/googleplay/?hl=pt&gl=br",
					shadowOf(app).getNextStartedActivity().getDataString());
		}
		// The positive button of the last dialog only closes it and starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void freeCoinsOpensEitherOfferWall() {
		Set<String> walls = new HashSet<String>();
		// Either wall may open on a given call, so up to 64 calls are made until both have been
		// seen; if one never appears, the set comparison below fails.
		for (int i = 0; i < 64 && walls.size() < 2; i++) {
			EzAppUtils.freeCoins();
			IntentForResult wall = shadowOf(app).getNextStartedActivityForResult();
			walls.add(wall.intent.getAction() + " " + wall.requestCode);
		}
		// The SponsorPay wall is expected with request code 255. The Tapjoy one gets -1, the code
		// Robolectric records because TapjoyConnect.showOffers uses plain startActivity.
		assertEquals(Set.of(SponsorPayPublisher.OFFER_WALL + " 255", TapjoyConnect.OFFER_WALL + " -1"), walls);
		assertTrue(log("Analytics").contains("event offer_wall"));
	}

	@Test
	public void shutDownEventReachesTapjoy() {
		// The shutdown event must reach Tapjoy with the same local id the connection was made
		// with.
		app.sendShutDownEvent();
		assertTrue(log("TapjoyConnect").contains("shutdown event for user " + EzAppUtils.getGameClientLocalID()));
	}

	@Test
	public void giftCardKeyReachesTheGameAndCancelClosesTheInput() throws Exception {
		EzAppUtils.showGiftCardDialog();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel must close the input and send nothing; settle lets queued render work run first,
		// so that a late onGiftCardKey would still be caught.
		input.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(input.isShowing() || out.toString().contains("onGiftCardKey"));
		EzAppUtils.showGiftCardDialog();
		input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText)input.findViewById(R.id.input)).setText("GIFT-42");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(out.toString().contains("onGiftCardKey GIFT-42"));
		// After a confirmed key, the newest dialog must be a progress dialog that has already been
		// closed once settle returns.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
	}

	@Test
	public void onlyAnAcceptedSignInResultOpensTheFacebookSession() {
		// Traced through Session.onActivityResult: the foreign request code returns early, the
		// cancelled result logs session closed and the accepted one logs session opened. This
		// needs FacebookUtils' logging callback to have been registered during start-up.
		app.onActivityResult(Session.DEFAULT_REQUEST_CODE + 1, Activity.RESULT_OK, null);
		app.onActivityResult(Session.DEFAULT_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		app.onActivityResult(Session.DEFAULT_REQUEST_CODE, Activity.RESULT_OK, new Intent());
		assertEquals(List.of("session closed", "session opened"), log("FacebookUtils"));
	}
}
