/*
 * Starts GameApp once under Robolectric and asserts that its game view is shown, so a run prints
 * the whole start-up log followed by a final marker line.
 */
package com.valberia.cookiemania2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts GameApp under Robolectric, its host here, with the app's log on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGameApp {
	@Test
	public void launch() {
		// The stream must be set before the activity is built, or the start-up lines would not be
		// echoed.
		ShadowLog.stream = System.out;
		GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		assertTrue(app.findViewById(R.id.game_view).isShown());
		System.out.println("GameApp is up");
	}
}
