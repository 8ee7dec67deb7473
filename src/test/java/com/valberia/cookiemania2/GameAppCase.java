/*
 * Shared base for Robolectric tests of GameApp. Before each test it sends System.out into out and
 * starts the activity; after each test it puts the console back. Subclasses read printed game
 * callbacks from out, logged lines through log, the newest alert title through latestDialogTitle
 * and the content frame through content. They call settle after anything that passes work between
 * the UI and render threads.
 */
package com.valberia.cookiemania2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Starts GameApp as Robolectric does; what the native stand-in prints is kept in out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameAppCase {
	private final PrintStream console = System.out;
	protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected ActivityController<GameApp> controller;
	protected GameApp app;

	@Before
	public void startGameApp() {
		// Autoflush makes each println reach out at once, so assertions see text printed on the
		// render thread without an explicit flush.
		System.setOut(new PrintStream(out, true));
		// Robolectric's setup drives create, start, postCreate, resume and visible, so every test
		// body begins with a resumed, visible activity.
		controller = Robolectric.buildActivity(GameApp.class).setup();
		app = controller.get();
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/** Lets the render thread and the UI thread run what they were handed. */
	protected void settle() throws InterruptedException {
		// Three rounds let work pass render, UI, render and back again. Each round first waits for
		// a marker queued behind the earlier render work, then drains the main looper.
		for (int i = 0; i < 3; i++) {
			CountDownLatch done = new CountDownLatch(1);
			String[] thread = new String[1];
			app.runOnRenderThread(() -> {
				thread[0] = Thread.currentThread().getName();
				done.countDown();
			});
			// Fails after 5 seconds, or if the marker ran anywhere but the GLSurfaceView thread,
			// whose name starts with GLThread.
			assertTrue(done.await(5, TimeUnit.SECONDS) && thread[0].startsWith("GLThread"));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	protected String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	protected FrameLayout content() {
		return app.findViewById(android.R.id.content);
	}
}
