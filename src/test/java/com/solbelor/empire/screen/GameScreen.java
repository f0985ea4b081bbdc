/*
 * Base for the screen tests: it seeds a player on the stub GameServer through GameRun, launches
 * GameActivity under Robolectric, and then stands in for both the game loop and the player's
 * fingers. Every input helper sends MotionEvents straight to the game view, and a frame runs only
 * when a test calls frame, so nothing moves between steps on its own. Tile positions become screen
 * points by subtracting the camera offset, and texts reads what the most recent frame drew. seed
 * must come before launch, and launch before any input or frame.
 */
package com.solbelor.empire.screen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import com.solbelor.age.framework.view.AbsGameView;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.tile.TilePlotter;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The game screen driven as a player drives it: frames of the loop, fingers on the map and the HUD. */
abstract class GameScreen {
	/**
	 * seed sets run and me, launch sets game, and every frame replaces canvas; stop runs after
	 * each test, so even a failed test shuts its run down.
	 */
	GameRun run;
	GameServer.User me;
	AbsGameView game;
	Canvas canvas;

	/** Opens the game for a player past the tutorial whose city is kind, level, x, y per row. */
	void start(int coins, int gems, int[]... city) throws Exception {
		seed(coins, gems, city);
		launch();
	}

	/** The player on the server, the city's buildings with ids "b" kind-x-y. */
	void seed(int coins, int gems, int[]... city) throws Exception {
		run = new GameRun();
		me = run.player(coins, gems);
		for (int[] b : city) {
			// For example, kind 1 at (4,6) gets the id "b1-4-6". Only the kind and the tile make
			// up the id, so two rows with the same kind and tile would share one entry; every
			// building starts with frame 1.
			String id = "b" + b[0] + "-" + b[2] + "-" + b[3];
			me.buildings.put(id, new JSONObject().put("id", id).put("kind", b[0]).put("level", b[1]).put("x", b[2])
					.put("y", b[3]).put("frame", 1));
		}
	}

	/** The game opened as Android would, up to its first frame. */
	void launch() throws Exception {
		run.launchUntil(GameActivity.class);
		// The game view is taken as the first child of the activity's content view.
		game = (AbsGameView) ((android.view.ViewGroup) run.screen.findViewById(android.R.id.content)).getChildAt(0);
		frame();
	}

	@After
	public void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	/** One frame of the loop, drawn on a fresh canvas. */
	void frame() {
		// Using a new canvas for each frame means texts reports only what this frame drew.
		canvas = new Canvas();
		game.update();
		game.drawScene(canvas);
	}

	/** The screen point over the middle of a tile. */
	static float[] at(int x, int y) {
		// Converts the tile to world coordinates with TilePlotter, moves half a tile to reach its
		// centre, then subtracts the camera offset to get a screen point.
		return new float[] { TilePlotter.toWorldX(x, y) + TileMap.halfTileWidth - MapCamera.offsetX,
				TilePlotter.toWorldY(x, y) + TileMap.halfTileHeight - MapCamera.offsetY };
	}

	void touch(int action, float x, float y) {
		// Every event has downtime and event time 0, and it is recycled once the view has handled
		// it.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		game.handleTouch(e);
		e.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Idling the main looper lets dialogs and posted work triggered by the tap run before the
		// test checks anything.
		run.idle();
	}

	void tapTile(int x, int y) {
		float[] p = at(x, y);
		tap(p[0], p[1]);
	}

	/** A finger from one point to another in steps of at most 20 pixels, a frame after each. */
	void drag(float x0, float y0, float x1, float y1, boolean lift) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// For example, a 600 px move gives ceil(600 / 20) + 1 = 31 steps of about 19.4 px each; a
		// move of zero still makes one step.
		int steps = (int) Math.ceil(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 20) + 1;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
			frame();
		}
		// Without a lift the finger stays down, so the caller can keep holding it or send its own
		// ACTION_UP.
		if (lift) {
			touch(MotionEvent.ACTION_UP, x1, y1);
		}
	}

	/** What the last frame wrote on the screen, each text followed by |. */
	String texts() {
		// Depends on Robolectric's legacy canvas shadow, which records each text drawn and can
		// list it by index.
		ShadowLegacyCanvas c = (ShadowLegacyCanvas) shadowOf(canvas);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < c.getTextHistoryCount(); i++) {
			all.append(c.getDrawnTextEvent(i).text).append('|');
		}
		return all.toString();
	}

	/** A tap on a grid cell of the dialog's list. */
	static void pick(AdapterView<?> grid, int position) {
		// The cell is built new from the adapter with no view to reuse, and the position is also
		// passed as the item id.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
	}
}
