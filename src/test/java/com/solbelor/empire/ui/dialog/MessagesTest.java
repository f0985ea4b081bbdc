/*
 * Covers the inbox dialog's gifts, wall and news tabs, a friend's wall and a gift sent to him, and
 * friend invitations, all against a stub game server. start fixes the device id to p1 so the game
 * plays as the seeded user Mia, and sets up two mutual friends plus one stranger. Messages are put
 * on the server before launch; they are then brought in by visiting Bob through the social dialog
 * and tapping Home, which fetches what arrived meanwhile. Dialogs are reached through the HUD
 * sprites and the overlay buttons, and each step waits for the dialog's progress spinner before
 * checking rows or the server's record of the player.
 */
package com.solbelor.empire.ui.dialog;

import static com.solbelor.empire.ui.dialog.Hud.click;
import static com.solbelor.empire.ui.dialog.Hud.rows;
import static com.solbelor.empire.ui.dialog.Hud.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.solbelor.age.animation.AbstractAnimation;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.LoadingActivity;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.ui.overlay.OverlayManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The inbox (wall, gifts, news), a friend's wall and a gift to him, friend invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MessagesTest {
	private GameRun run;
	/**
	 * Server-side records, shared with the stub, so a test can check what the game sent.
	 */
	private GameServer.User me, bob;

	private void start() throws Exception {
		// The secure ANDROID_ID is set before the run so the game's device id matches user p1
		// below.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p1");
		run = new GameRun();
		me = run.server.addUser("p1", "mia", "Mia");
		me.taskIndex = 1; // past the tutorial
		bob = run.server.addUser("u2", "bob", "Bob");
		// Carol gets rank 3 and is no one's friend.
		run.server.addUser("u3", "carol", "Carol").rank = 3;
		// Each lists the other, so the friendship holds on both sides.
		me.friends.add("u2");
		bob.friends.add("p1");
	}

	/** Visits Bob from the friend list: his city is shown. */
	private void visitBob() throws Exception {
		SocialDialog s = SyncErrorDialog.socialDialog;
		// Tab 2 is the friend list, where Bob's row is child 1.
		s.showTab(2);
		run.until(() -> !s.loadingDialog.isShowing());
		((ListView) s.findViewById(R.id.list_item)).getChildAt(1).findViewById(R.id.visit_button).performClick();
		// The visit is done only when mode 3 is set and the social dialog has closed.
		run.until(() -> GameState.gameMode == 3 && !s.isShowing());
	}

	/** Back home from a visit: the game fetches what was sent to the player meanwhile. */
	private void home() throws Exception {
		Hud.tap(run, "homeButton");
		// The single | binds tighter than &&, so this waits for mode 1 together with either flag.
		run.until(() -> GameState.gameMode == 1 && GameState.hasNewGifts | GameState.hasInvitations);
	}

	/** A tap on a blinking button over the map (menu, skill or mode button). */
	private void overlay(String name) throws Exception {
		run.picture(); // a frame places it
		// The button's bounds are read from a static field of OverlayManager and tapped at their
		// centre.
		Rect r = ((AbstractAnimation) Hud.field(OverlayManager.class, name, null)).getBounds();
		run.tap(r.centerX(), r.centerY());
	}

	/** The game closed and loaded again, up to the answer of its notice fetch. */
	private void loadAgain() throws Exception {
		NetworkCenter.reset();
		run.launchUntil(GameActivity.class);
		// The relaunch starts threads from LoadingActivity's inner classes; each is joined for up
		// to 10 seconds so the notice fetch has answered before the test goes on.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(LoadingActivity.class.getName() + "$")) {
				t.join(10000);
			}
		}
	}

	@Test
	public void inbox() throws Exception {
		start();
		try {
			// Two messages of type 0 and 3 and two gifts of type 7, all from Bob to Mia.
			run.server.send("u2", "p1", 0, "Hi Mia", 0, 0);
			run.server.send("u2", "p1", 3, "cleaned", 0, 0);
			run.server.send("u2", "p1", 7, "", 1, 1);
			run.server.send("u2", "p1", 7, "", 2, 2);
			run.launchUntil(GameActivity.class);
			// Waits for the launch's notice fetch to flag new items and for the network to be
			// ready.
			run.until(() -> GameState.hasNewItems && GameState.isNetworkReady); // the notice: new on the wall
			visitBob();
			home();
			InboxDialog d = SyncErrorDialog.inboxDialog;
			overlay("skillButton"); // gifts received
			run.until(() -> !d.progressDialog.isShowing());
			ListView gifts = (ListView) d.findViewById(R.id.gift_item);
			// Rows are read only after the spinner has gone; the gifts are listed as Cake, then
			// Flowers.
			assertEquals(Arrays.asList("Cake", "Flowers"), rows(run, gifts, R.id.gift_name));
			assertEquals("Bob", rows(run, gifts, R.id.gift_sender).get(0));
			// Declining the ticked first row removes Cake and leaves Flowers.
			gifts.getChildAt(0).findViewById(R.id.check_box).performClick();
			click(run, d, R.id.decline_button, d.progressDialog);
			assertEquals(Arrays.asList("Flowers"), rows(run, gifts, R.id.gift_name));
			gifts.getChildAt(0).findViewById(R.id.check_box).performClick();
			click(run, d, R.id.accept_button, d.progressDialog);
			assertFalse(d.isShowing());
			// Only the accepted gift reached the server: one of item 1, and none of item 2.
			assertEquals(Integer.valueOf(1), me.items.get(1));
			assertEquals(null, me.items.get(2));
			assertFalse(GameState.hasNewGifts);

			// own wall, from its notice: post (not an empty one), delete
			run.until(() -> GameState.hasNewItems);
			overlay("modeButton");
			run.until(() -> !d.progressDialog.isShowing());
			ListView wall = (ListView) d.findViewById(R.id.message_item);
			assertEquals(Arrays.asList("Bob"), rows(run, wall, R.id.message_leaver));
			EditText post = (EditText) d.findViewById(R.id.post_message);
			// A message of blanks counts as empty: a toast and no post.
			post.setText("  ");
			d.findViewById(R.id.post_button).performClick();
			assertEquals(d.getContext().getString(R.string.no_wall_msg), toast());
			post.setText("Hello");
			click(run, d, R.id.post_button, d.progressDialog);
			// The new post is listed above Bob's message.
			assertEquals(Arrays.asList("Mia", "Bob"), rows(run, wall, R.id.message_leaver));
			assertEquals("Hello", rows(run, wall, R.id.message_content).get(0));
			// The player's own post has no visit button.
			assertEquals(View.INVISIBLE, wall.getChildAt(0).findViewById(R.id.message_visit_button).getVisibility());
			// Bob's message, in a row that the list first made for the one above it
			View reused = wall.getAdapter().getView(1, wall.getAdapter().getView(0, null, wall), wall);
			reused.findViewById(R.id.message_delete).performClick();
			run.until(() -> !d.progressDialog.isShowing());
			assertEquals(Arrays.asList("Hello"), rows(run, wall, R.id.message_content));
			// opened again, the wall comes from the server: the post stays, Bob's message is gone
			d.findViewById(R.id.close_button).performClick();
			// Reopened on tab 1, the wall is fetched from the server again.
			d.showTab(1);
			run.until(() -> !d.progressDialog.isShowing());
			assertEquals(Arrays.asList("Mia"), rows(run, wall, R.id.message_leaver));
			assertEquals(View.INVISIBLE, wall.getChildAt(0).findViewById(R.id.message_visit_button).getVisibility());
			// news
			click(run, d, R.id.tab_news, d.progressDialog);
			ListView news = (ListView) d.findViewById(R.id.news_item);
			assertEquals(Arrays.asList("Bob"), rows(run, news, R.id.message_leaver));

			// loaded again: nothing new since, no notice; then a news item alone opens the news
			loadAgain();
			// The reload finds nothing new since the last visit, so no flag is set.
			assertFalse(GameState.hasNewItems);
			run.server.send("u3", "p1", 4, "visited", 0, 0);
			loadAgain();
			assertFalse(GameState.isNetworkReady);
			overlay("modeButton");
			// Read after the relaunch, since the new screen replaced the static dialog.
			InboxDialog inbox = SyncErrorDialog.inboxDialog; // the new screen's
			run.until(() -> !inbox.progressDialog.isShowing());
			// A news item alone opens the dialog on its news tab, newest first.
			assertTrue(inbox.findViewById(R.id.news_layout).isShown());
			assertEquals(Arrays.asList("Carol", "Bob"), rows(run, inbox.findViewById(R.id.news_item), R.id.message_leaver));
		} finally {
			run.stop();
		}
	}

	@Test
	public void friendsWallAndGift() throws Exception {
		start();
		try {
			// Carol's message is put on Bob's wall, not Mia's.
			run.server.send("u3", "u2", 0, "Nice city", 0, 0);
			run.launchUntil(GameActivity.class);
			visitBob();
			WallMessageDialog w = SyncErrorDialog.wallMessageDialog;
			// During the visit the left arrow opens Bob's wall.
			Hud.tap(run, "leftArrowButton");
			run.until(() -> !w.progressDialog.isShowing());
			ListView wall = (ListView) w.findViewById(R.id.message_item);
			assertEquals(Arrays.asList("Carol"), rows(run, wall, R.id.message_leaver));
			w.findViewById(R.id.post_button).performClick();
			// An empty post only shows a toast.
			assertEquals(w.getContext().getString(R.string.no_wall_msg), toast());
			((EditText) w.findViewById(R.id.post_message)).setText("Hi Bob");
			click(run, w, R.id.post_button, w.progressDialog);
			assertEquals(Arrays.asList("Mia", "Carol"), rows(run, wall, R.id.message_leaver));
			w.findViewById(R.id.close_button).performClick();
			// Reopening shows the wall as the server now holds it, with the new post first.
			Hud.tap(run, "leftArrowButton"); // Bob's wall on the server
			run.until(() -> !w.progressDialog.isShowing());
			assertEquals(Arrays.asList("Hi Bob", "Nice city"), rows(run, wall, R.id.message_content));
			w.findViewById(R.id.close_button).performClick();

			// a gift: page 2, its first one
			GiftDialog g = SyncErrorDialog.giftDialog;
			// The right arrow opens the gift dialog, three gifts to a page.
			Hud.tap(run, "rightArrowButton");
			GridView cards = (GridView) g.findViewById(R.id.cards);
			assertEquals(Arrays.asList("Flowers", "Cake", "Lantern"), rows(run, cards, R.id.gift_name));
			g.findViewById(R.id.next).performClick();
			assertEquals("Balloons", rows(run, cards, R.id.gift_name).get(0));
			// The first gift of page 2 is sent; the dialog and its spinner must both close.
			cards.performItemClick(cards.getChildAt(0), 0, 0);
			run.until(() -> !g.isShowing() && !g.progressDialog.isShowing());
			assertEquals(g.getContext().getString(R.string.gift_send_success), toast());
			assertTrue(me.giftSent.contains("u2"));
			// Once a gift has been sent, the right-arrow button is hidden.
			assertFalse(((Sprite) Hud.field(MainMenuScreen.class, "rightArrowButton", null)).isVisible());
		} finally {
			run.stop();
		}
	}

	@Test
	public void invitations() throws Exception {
		start();
		try {
			run.server.addUser("u4", "dan", "Dan");
			// Carol and Dan each send Mia a type 2 message.
			run.server.send("u3", "p1", 2, "", 0, 0);
			run.server.send("u4", "p1", 2, "", 0, 0);
			run.launchUntil(GameActivity.class);
			visitBob();
			home();
			InvitationDialog d = SyncErrorDialog.invitationDialog;
			overlay("menuButton");
			ListView list = (ListView) d.findViewById(R.id.invitation_item);
			// The later invitation is listed first; Carol's rank 3 shows as level 4.
			assertEquals(Arrays.asList("Dan", "Carol"), rows(run, list, R.id.inviter_name));
			assertTrue(rows(run, list, R.id.inviter_level).get(1).endsWith(" 4"));
			String none = d.getContext().getString(R.string.no_invitation);
			for (int button : new int[] { R.id.accept_button, R.id.decline_button }) {
				// Either button with nothing ticked only shows the no-invitation toast.
				d.findViewById(button).performClick(); // nothing ticked
				assertEquals(none, toast());
			}
			list.getChildAt(1).findViewById(R.id.check_box).performClick();
			// At the friend limit, accepting is refused with a toast.
			PlayerState.friendCount = GameState.friendLimit;
			d.findViewById(R.id.accept_button).performClick();
			assertEquals(d.getContext().getString(R.string.add_friend_max_error), toast());
			PlayerState.friendCount = 1;
			// With room again, the accept goes to the server, the dialog closes and the count
			// rises from 1 to 2.
			d.findViewById(R.id.accept_button).performClick();
			run.until(() -> !d.isShowing());
			assertTrue(me.friends.contains("u3"));
			assertEquals(2, PlayerState.friendCount);

			overlay("menuButton");
			// Reopened, only Dan's invitation is left.
			assertEquals(Arrays.asList("Dan"), rows(run, list, R.id.inviter_name));
			list.getChildAt(0).findViewById(R.id.check_box).performClick();
			d.findViewById(R.id.decline_button).performClick();
			run.until(() -> !d.isShowing());
			assertFalse(me.friends.contains("u4"));
			// With no invitations left the flag is cleared.
			assertFalse(GameState.hasInvitations); // the menu button is gone
		} finally {
			run.stop();
		}
	}
}
