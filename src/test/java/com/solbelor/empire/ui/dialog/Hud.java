/*
 * Helpers shared by the dialog tests for reaching the HUD and reading dialogs. field reads a
 * declared, possibly private, field by reflection, with a null owner for static ones; the tap
 * overloads use it to find MainMenuScreen's static sprites and tap their centres, and drawer
 * combines both to slide the bottom drawer open before tapping an item. click and rows wait on the
 * run so that spinners have gone and lists have laid out their children before anything is
 * checked. toast reads the latest toast from Robolectric's shadow.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

/** Taps on the game's HUD and reads of the dialogs, for the dialog tests. */
final class Hud {

	/**
	 * setAccessible lets private fields be read; a static field takes null as its owner.
	 */
	static Object field(Class<?> type, String name, Object owner) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A tap on the middle of a HUD sprite. */
	static void tap(GameRun run, Sprite s) {
		// Sprite positions are in game units, so the centre is scaled by ScreenConfig into the
		// screen coordinates that run.tap takes.
		run.tap((s.getX() + s.getWidth() / 2f) * ScreenConfig.scaleX, (s.getY() + s.getHeight() / 2f) * ScreenConfig.scaleY);
	}

	/** A tap on the HUD sprite MainMenuScreen holds under this name. */
	static void tap(GameRun run, String name) throws Exception {
		tap(run, (Sprite) field(MainMenuScreen.class, name, null));
	}

	/** Opens the drawer at the bottom of the screen and taps its item (0 social ... 5 rank). */
	@SuppressWarnings("unchecked")
	static void drawer(GameRun run, int item) throws Exception {
		Sprite bar = (Sprite) field(MainMenuScreen.class, "drawer", null);
		// Child 0 of the drawer sprite is its handle and items start at child 2, so item n is
		// child n + 2.
		List<Sprite> parts = (List<Sprite>) field(Sprite.class, "children", bar);
		tap(run, parts.get(0));
		// y starts as NaN, which equals nothing, so at least one frame is drawn; the loop ends
		// when a frame leaves the drawer where it was, meaning the slide has finished.
		for (float y = Float.NaN; bar.getY() != y;) {
			y = bar.getY();
			run.picture(); // one frame: the drawer slides
		}
		tap(run, parts.get(2 + item));
	}

	/** Clicks the view and waits until the dialog's spinner is gone. */
	static void click(GameRun run, Dialog d, int id, Dialog spinner) throws Exception {
		d.findViewById(id).performClick();
		// The wait ends only when the given spinner is hidden, so a spinner that never closes
		// keeps the test waiting.
		run.until(() -> !spinner.isShowing());
	}

	/** The text of the view with this id in each row of the list. */
	static List<String> rows(GameRun run, android.widget.AbsListView list, int id) {
		// Runs pending work first so the list has laid out its rows; only laid-out children are
		// read, not every adapter item.
		run.idle();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static View row(ListView list, int index) {
		// The index counts the list's laid-out children, not adapter positions.
		return list.getChildAt(index);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
