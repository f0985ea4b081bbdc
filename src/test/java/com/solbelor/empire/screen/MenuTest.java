/*
 * Walks the HUD, the overlay buttons and the bottom drawer of MainMenuScreen, checking that each
 * one opens its dialog or changes the game mode; a second test takes a new player through every
 * tutorial stage. HUD buttons are found by reading MainMenuScreen's static Sprite fields through
 * reflection and tapping their centres scaled by ScreenConfig, so a renamed field fails at the
 * lookup. opened closes each dialog before the next tap, so every step starts with none showing.
 * The first test's parts must stay in order, because each part leaves the game in the mode the
 * next one starts from.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.widget.GridView;
import android.widget.ListView;
import com.solbelor.age.animation.AbstractAnimation;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.InboxDialog;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.ui.overlay.OverlayManager;
import com.solbelor.util.DeviceInfo;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What each HUD and overlay button opens, the floating text, notices from the server, the tutorial arrow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest extends GameScreen {

	/**
	 * Reads a declared field even if it is private; owner is null for static fields, as in the
	 * MainMenuScreen lookups.
	 */
	static Object field(Class<?> type, String name, Object owner) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	void tapHud(Sprite s) {
		// Sprite positions are in layout units; multiplying the centre by the scale factors gives
		// the screen point that tap expects.
		tap((s.getX() + s.getWidth() / 2f) * ScreenConfig.scaleX, (s.getY() + s.getHeight() / 2f) * ScreenConfig.scaleY);
	}

	void tapHud(String name) throws Exception {
		tapHud((Sprite) field(MainMenuScreen.class, name, null));
	}

	/** Slides the drawer at the bottom open, then taps its item (0 social ... 5 rank). */
	@SuppressWarnings("unchecked")
	void drawer(int item) throws Exception {
		// The drawer's first child is the handle that slides it open, and the items start at child
		// 2, so item 0 is child 2 and item 5 is child 7.
		Sprite bar = (Sprite) field(MainMenuScreen.class, "drawer", null);
		List<Sprite> parts = (List<Sprite>) field(Sprite.class, "children", bar);
		tapHud(parts.get(0));
		for (int i = 0; i < 30; i++) {
			frame();
		}
		// Thirty frames come first, so the slide has finished before the item is tapped.
		tapHud(parts.get(2 + item));
	}

	/** The dialog is up; it is closed for the next button. */
	void opened(Dialog d) {
		// Idling first means a dialog shown by posted work is already up when it is checked.
		run.idle();
		assertTrue(d.isShowing());
		d.dismiss();
	}

	void build(int x, int y) {
		tapTile(x, y);
		// The tap on a free tile is expected to open the shop, and its first card is picked.
		pick((GridView) BuildingInfoPanel.dialog.findViewById(R.id.cards), 0);
	}

	@Test
	public void eachButtonOpensItsDialog() throws Exception {
		// 100 coins and one home; u2 is added as a friend on both sides, so the messages below
		// come from a friend.
		seed(100, 0, new int[] { 1, 0, 4, 6 });
		me.friends.add("u2");
		run.server.addUser("u2", "bob", "Bob").friends.add(me.uid);
		run.server.send("u2", me.uid, 7, "", 1, 1); // a gift
		run.server.send("u2", me.uid, 2, "", 0, 0); // a friend request
		run.server.send("u2", me.uid, 0, "Hi", 0, 0); // a wall post
		launch();
		run.until(() -> GameState.hasNewItems); // a notice: the messages button blinks over the map
		frame();
		// While a notice is pending the play button is hidden, so the test taps the overlay's mode
		// button to reach the inbox.
		assertFalse(((Sprite) field(MainMenuScreen.class, "playButton", null)).isVisible());
		Rect r = ((AbstractAnimation) field(OverlayManager.class, "modeButton", null)).getBounds();
		tap(r.centerX(), r.centerY());
		InboxDialog messages = SyncErrorDialog.inboxDialog;
		assertTrue(messages.findViewById(R.id.message_layout).isShown()); // the wall
		opened(messages);
		tapHud("playButton");
		opened(SyncErrorDialog.messageDialog); // the free-gems notice

		tapHud("missionButton");
		opened(SyncErrorDialog.taskDialog);
		tapHud("shopButton");
		opened(BuildingInfoPanel.dialog);
		tapHud((Sprite) field(MainMenuScreen.class, "avatarIcon", null)); // the avatar
		opened(SyncErrorDialog.profileDialog);
		tapHud("cashIcon");
		opened(SyncErrorDialog.buyCoinDialog);
		// Indexed by drawer item: slot 1 is null because item 1 enters edit mode instead of
		// opening a dialog, and items 0 and 5 both open the social dialog.
		Dialog[] items = { SyncErrorDialog.socialDialog, null, SyncErrorDialog.cardExpandDialog, SyncErrorDialog.payDialog,
				SyncErrorDialog.settingsDialog, SyncErrorDialog.socialDialog };
		for (int i : new int[] { 0, 2, 3, 4, 5 }) {
			drawer(i);
			opened(items[i]);
		}

		// edit mode, announced by the floating text; its toggle opens the storage box
		drawer(1);
		assertEquals(2, GameState.gameMode);
		for (int i = 0; i < 10; i++) {
			frame();
		}
		assertTrue(texts(), texts().contains("Edit mode|"));
		Sprite toggle = (Sprite) field(MainMenuScreen.class, "toggleButton", null);
		tapHud(toggle);
		opened(SyncErrorDialog.storageBoxDialog);
		tapHud("editDoneButton");
		assertEquals(1, GameState.gameMode);

		// the view mode: the city turned, then back to the menu
		tapHud("viewModeButton");
		// Mode 4 is the view mode; the middle side button sets pendingFlag, and the top one
		// returns to mode 1 and clears the flag.
		assertEquals(4, GameState.gameMode);
		tapHud("sideButtonMiddle");
		assertEquals(true, field(MainMenuScreen.class, "pendingFlag", null));
		tapHud("sideButtonTop");
		assertEquals(1, GameState.gameMode);
		assertEquals(false, field(MainMenuScreen.class, "pendingFlag", null));

		// a visit to a friend: its buttons, then home, where the gift and the request raise their buttons
		SyncErrorDialog.socialDialog.showTab(2);
		// Tab 2 loads its list behind a loading dialog; the visit button is clicked only after
		// that dialog is gone, and mode 3 marks the visit.
		run.until(() -> !SyncErrorDialog.socialDialog.loadingDialog.isShowing());
		((ListView) SyncErrorDialog.socialDialog.findViewById(R.id.list_item)).getChildAt(1).findViewById(R.id.visit_button)
				.performClick();
		run.until(() -> GameState.gameMode == 3);
		// the rank button, shown on leaving the view mode: the coin shop, a purchase, or past the
		// daily limit the sync dialog
		tapHud("viewModeButton");
		tapHud("sideButtonTop");
		tapHud("rankButton");
		opened(SyncErrorDialog.buyCoinDialog);
		// Even with a friend request counted, the rank button still opens the coin shop.
		GameState.friendRequestsSent = 1; // a friend was asked
		tapHud("rankButton");
		opened(SyncErrorDialog.buyCoinDialog);
		// At the daily reward limit, the rank button shows an alert with the sync-error string
		// instead; afterwards the count goes back to 0, so later taps are not affected.
		PlayerState.dailyCount = GameState.rewardLimit;
		tapHud("rankButton");
		run.idle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.info_network_sync_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		PlayerState.dailyCount = 0;
		tapHud("friendsButton");
		opened(SyncErrorDialog.socialDialog);
		tapHud("leftArrowButton");
		opened(SyncErrorDialog.wallMessageDialog);
		tapHud("rightArrowButton");
		opened(SyncErrorDialog.giftDialog);
		tapHud("homeButton");
		// Going home is confirmed by waiting for mode 1 together with both flags, then exactly one
		// gift and one invitation must be pending.
		run.until(() -> GameState.gameMode == 1 && GameState.hasNewGifts && GameState.hasInvitations);
		assertEquals(1, GameState.pendingGifts.size());
		assertEquals(1, GameState.pendingInvitations.size());
		frame();
		assertTrue(texts(), texts().contains("Home|"));
		// a drag of the map that ends on a blinking button leaves the HUD answering
		Rect skill = ((AbstractAnimation) field(OverlayManager.class, "skillButton", null)).getBounds();
		// The drag starts 200 px to the right of the skill button and lifts on its centre; the
		// inbox must open even though the gesture scrolled the map.
		drag(skill.centerX() + 200, skill.centerY(), skill.centerX(), skill.centerY(), true);
		opened(SyncErrorDialog.inboxDialog);
		tapHud("missionButton");
		opened(SyncErrorDialog.taskDialog);
		tapHud("viewModeButton"); // the view mode keeps the mode it left: home, for the next game in this process
		tapHud("sideButtonTop");
	}

	@Test
	public void tutorialArrowLeadsThroughItsStages() throws Exception {
		// No seed here: the server creates the user on first launch, and me is then looked up by
		// the device id.
		run = new GameRun(); // a new player: the server's first purse and city, the tutorial under way
		launch();
		me = run.server.user(DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
		assertTrue(GameState.inTutorial);
		assertEquals(1, MapScroller.mode); // over the free tile (6,6)
		build(6, 6);
		assertEquals(2, MapScroller.mode); // over the deck at (6,0)
		tapTile(6, 0);
		// The deck opens its product list as the latest dialog, and its first entry is started.
		pick((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.cards), 0);
		assertEquals(3, MapScroller.mode); // over the avatar
		tapHud("avatarIcon1");
		SyncErrorDialog.profileDialog.findViewById(R.id.btn_close).performClick();
		// The profile is closed, then OK on the message dialog starts a visit, which the wait for
		// mode 3 confirms.
		SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick(); // a visit
		run.until(() -> GameState.gameMode == 3);
		assertEquals(4, MapScroller.mode); // over the home button
		tapHud("homeButton");
		assertEquals(5, MapScroller.mode); // over the mission button
		tapHud("missionButton");
		SyncErrorDialog.taskDialog.findViewById(R.id.btn_close).performClick();
		assertEquals(101, MapScroller.subMode); // over the free tile (8,6)
		build(8, 6);
		assertEquals(102, MapScroller.subMode); // over the mission button: the mission is done
		tapHud("missionButton");
		run.idle();
		SyncErrorDialog.taskDialog.findViewById(R.id.btnOk).performClick();
		assertEquals(6, MapScroller.mode); // no arrow: the next mission is shown
		run.until(() -> me.taskIndex == 1);
		assertTrue(SyncErrorDialog.taskDialog.isShowing());
		SyncErrorDialog.taskDialog.findViewById(R.id.btn_close).performClick();
		// When the last tutorial mission closes, the message dialog is titled "Well done!", and OK
		// on it ends the tutorial.
		assertEquals("Well done!", ((android.widget.TextView) SyncErrorDialog.messageDialog.findViewById(R.id.title)).getText());
		SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick();
		assertFalse(GameState.inTutorial);
		tapHud("missionButton");
		SyncErrorDialog.taskDialog.findViewById(R.id.btn_close).performClick();
		run.idle();
		// After the tutorial, closing the task dialog brings up neither it nor the message dialog
		// again.
		assertFalse(SyncErrorDialog.taskDialog.isShowing()); // it does not open again
		assertFalse(SyncErrorDialog.messageDialog.isShowing());
	}
}
