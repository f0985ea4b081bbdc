/*
 * The constructor registers the view with its activity, so the back key reaches backKey. It also
 * registers the view as its own surface callback. surfaceCreated then starts the loop thread, and
 * surfaceDestroyed clears the volatile running flag and waits for that thread to end. Touch and
 * back-key handling take the view's own monitor, the same one the loop holds for each update and
 * render.
 */
package com.solbelor.age.framework.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solbelor.age.framework.AbsGameActivity;

/**
 * The game's surface. While the surface exists a thread runs the frame loop, update then render,
 * one frame every 40 ms. Touches go to handleTouch and the back key to onBackKey; the loop and
 * these never run at the same time.
 */
public abstract class AbsGameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * 40 ms per frame is at most 25 frames per second.
	 */
	private static final long FRAME_MS = 40;

	protected AbsGameActivity activity;

	private Thread loop;

	private volatile boolean running;

	public AbsGameView(AbsGameActivity activity) {
		super(activity);
		this.activity = activity;
		activity.setGameView(this);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public abstract void render();

	public abstract void update();

	public abstract void drawScene(Canvas canvas);

	public abstract void handleTouch(MotionEvent event);

	public abstract void onBackKey();

	/**
	 * Draws one frame on the surface through drawScene.
	 */
	public void drawFrame() {
		SurfaceHolder holder = getHolder();
		// lockCanvas returns null while the surface is unavailable, and the frame is then skipped.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			drawScene(canvas);
		} finally {
			// Unlocked in finally so the surface is never left locked when drawScene throws.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// Locks the view itself, the same monitor onTouchEvent and backKey use.
			synchronized (this) {
				try {
					update();
					render();
				} catch (Exception e) {
					// one bad frame must not end the loop
					e.printStackTrace();
				}
			}
			// Sleeps only what is left of the frame. A 15 ms frame sleeps 25 ms; a frame over 40
			// ms does not sleep at all.
			long rest = FRAME_MS - (System.currentTimeMillis() - start);
			if (rest > 0) {
				try {
					Thread.sleep(rest);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the loop at once.
					return;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			handleTouch(event);
		}
		// Returning true takes every touch, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * The back key, from the activity.
	 */
	public void backKey() {
		synchronized (this) {
			onBackKey();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before the thread starts, so the loop's first check sees true.
		running = true;
		loop = new Thread(this);
		loop.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			// Waits for the current frame to finish, so no update or render runs once the surface
			// is gone.
			loop.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
