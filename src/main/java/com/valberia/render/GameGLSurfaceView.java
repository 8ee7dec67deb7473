/*
 * Renders the game's GL surface with a renderer that only clears every frame to opaque black and
 * keeps the viewport at the surface size. The EditText it holds is only stored here for callers to
 * set and read; drawing does not use it.
 */
package com.valberia.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.EditText;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view. The game draws natively; this renderer only clears the screen.
 */
public class GameGLSurfaceView extends GLSurfaceView {
	private EditText textField;

	public GameGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setRenderer must be called once, before the view is attached, and it starts the GLThread
		// that queueEvent later posts to.
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				gl.glClearColor(0f, 0f, 0f, 1f);
			}
			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				gl.glViewport(0, 0, width, height);
			}
			@Override
			public void onDrawFrame(GL10 gl) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		});
	}

	public EditText getTextField() {
		return textField;
	}

	public void setTextField(EditText textField) {
		this.textField = textField;
	}
}
