/*
 * Base activity for the natively drawn game. onCreate publishes the activity as the static
 * instance, and setGLView takes the GL view that resume, pause and runOnRenderThread all forward
 * to. The static preload methods open APK assets through instance, so they need onCreate to have
 * run. The music player and effect pool they fill are static and outlive any single activity.
 */
package com.valberia.render;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

/**
 * Base of the activity that hosts the native game: keeps the current instance, the GL view and
 * the preloaded sounds.
 */
public class GameActivity extends Activity {
	public static GameActivity instance;
	private static final String TAG = "GameActivity";
	private static MediaPlayer backgroundMusic;
	private static SoundPool effects;
	private GameGLSurfaceView glView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// glView is only ever set by setGLView, so that call must come before the first resume or
		// this line throws NullPointerException.
		glView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glView.onPause();
	}

	public void setPackageName(String packageName) {
		Log.d(TAG, "package " + packageName);
	}

	public void setGLView(GameGLSurfaceView view) {
		glView = view;
	}

	public void runOnRenderThread(Runnable runnable) {
		// GLSurfaceView.queueEvent runs the runnable later on the view's render thread, so the
		// caller never waits for it.
		glView.queueEvent(runnable);
	}

	public static void preloadBackgroundMusic(String path) {
		try (AssetFileDescriptor fd = instance.getAssets().openFd(path)) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.prepare();
			// The old player is released only after the new one has been prepared, so a failed
			// load throws before this point and keeps the music already loaded.
			if (backgroundMusic != null) {
				backgroundMusic.release();
			}
			backgroundMusic = player;
		} catch (Exception e) {
			Log.w(TAG, "cannot preload " + path, e);
		}
	}

	public static void preloadEffect(String path) {
		if (effects == null) {
			// The pool is created on the first effect and plays at most 5 streams at once on the
			// music stream.
			effects = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		}
		try (AssetFileDescriptor fd = instance.getAssets().openFd(path)) {
			effects.load(fd, 1);
		} catch (Exception e) {
			Log.w(TAG, "cannot preload " + path, e);
		}
	}
}
