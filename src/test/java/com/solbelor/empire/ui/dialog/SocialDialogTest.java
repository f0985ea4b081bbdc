/*
 * Runs the social window against a server that holds four players, each built by user() with a
 * one-home city. One long test covers every tab: the community and friends lists, the four rank
 * orders, invite errors, deleting a friend and visiting cities. The friend count, the friends
 * lists and the city on show carry over from one section to the next, so the order of the sections
 * matters. Tab clicks pass the loading popup to Hud.click, and rows are read through Hud.rows.
 */
package com.solbelor.empire.ui.dialog;

import static com.solbelor.empire.ui.dialog.Hud.click;
import static com.solbelor.empire.ui.dialog.Hud.rows;
import static com.solbelor.empire.ui.dialog.Hud.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.player.PlayerData;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.TileMap;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The social window from the HUD drawer: community, friends, ranks, invite, delete, visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialDialogTest {

	/** A player whose city is one home, at (0,0), with the uid for its id. */
	private GameServer.User user(GameServer server, String uid, String fid, String name, int... stats) throws Exception {
		// stats must hold four values, in the order rank, coins, population, happiness. Fewer
		// values throw ArrayIndexOutOfBoundsException.
		GameServer.User u = server.addUser(uid, fid, name);
		u.mapSize = 12;
		// The home's id is the uid, so TileMap.getTile(0, 0).id later shows whose city is loaded.
		u.buildings.put(uid, new JSONObject().put("id", uid).put("kind", 1).put("level", 0).put("x", 0).put("y", 0).put("frame", 1));
		u.rank = stats[0];
		u.coins = stats[1];
		u.population = stats[2];
		u.happiness = stats[3];
		return u;
	}

	@Test
	public void social() throws Exception {
		// Sets the device id to the uid "me", which is given to the player's own user below.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "me");
		GameRun run = new GameRun();
		try {
			GameServer.User me = user(run.server, "me", "mine", "Me", 1, 10, 10, 60);
			me.taskIndex = 1; // past the tutorial
			user(run.server, "u2", "bob", "Bob", 5, 1, 30, 5);
			// Carol and Me list each other as friends. Bob and Dan are friends with no one.
			user(run.server, "u3", "carol", "Carol", 3, 50, 20, 40).friends.add("me");
			// Dan has an empty fid.
			user(run.server, "u4", "", "Dan", 0, 0, 40, 0);
			me.friends.add("u3");
			run.launchUntil(GameActivity.class);
			Hud.drawer(run, 0);
			SocialDialog d = SyncErrorDialog.socialDialog;
			run.until(() -> !d.loadingDialog.isShowing());
			ListView users = (ListView) d.findViewById(R.id.list_item), ranks = (ListView) d.findViewById(R.id.rank_list_item);
			// The community list holds the players who are not friends, Bob and Dan; neither Me
			// nor Carol is in it.
			assertEquals(Arrays.asList("Bob", "Dan"), rows(run, users, R.id.name));

			click(run, d, R.id.tab_friends, d.loadingDialog);
			// An Empire row comes before Carol, but friendCount counts only Carol.
			assertEquals(Arrays.asList("Empire", "Carol"), rows(run, users, R.id.name));
			assertEquals(1, PlayerState.friendCount);
			assertFalse(users.getChildAt(0).findViewById(R.id.name).isClickable()); // no delete of the game's own city

			// ranks by level, coins, population, happiness: each order shows its own column
			click(run, d, R.id.tab_rank, d.loadingDialog);
			int[] orders = { R.id.rank_level, R.id.rank_coins, R.id.rank_population, R.id.rank_happiness };
			// Level has no column of its own, so slot 0 is never read and j starts at 1. Under
			// order i, only the column with index i is visible.
			int[] columns = { 0, R.id.coins, R.id.population, R.id.happiness };
			// Bob leads by rank 5, Carol by coins 50, Dan by population 40, and Me by happiness
			// 60.
			String[] firsts = { "Bob", "Carol", "Dan", "Me" };
			for (int i = 0; i < 4; i++) {
				click(run, d, orders[i], d.loadingDialog);
				assertEquals(firsts[i], rows(run, ranks, R.id.name).get(0));
				for (int j = 1; j < 4; j++) {
					assertEquals(i == j, ranks.getChildAt(0).findViewById(columns[j]).getVisibility() == View.VISIBLE);
				}
			}
			// the drawer's rank item opens the tab on the level order
			d.dismiss();
			Hud.drawer(run, 5);
			run.idle();
			run.until(() -> !d.loadingDialog.isShowing());
			assertEquals(View.VISIBLE, d.findViewById(R.id.rank_level_focus).getVisibility());
			assertEquals("Bob", rows(run, ranks, R.id.name).get(0));
			// The happiness column stays hidden under the level order.
			assertEquals(View.GONE, ranks.getChildAt(0).findViewById(R.id.happiness).getVisibility());

			// invite by player id, and each of its checks
			click(run, d, R.id.tab_invite, d.loadingDialog);
			EditText input = (EditText) d.findViewById(R.id.invite_fid);
			// Empty input, the player's own fid, an unknown fid, a new friend, the same friend
			// again, and a full list.
			String[] typed = { "", "mine", "nobody", "bob", "bob", "dan" };
			int[] said = { R.string.invite_no_fid, R.string.invite_self_error, R.string.network_error, R.string.add_friend,
					R.string.invite_already_invite, R.string.add_friend_max_error };
			for (int i = 0; i < typed.length; i++) {
				// The count is set to the limit only for the last case, so each earlier message
				// comes from its own check.
				PlayerState.friendCount = i == 5 ? GameState.friendLimit : 1;
				input.setText(typed[i]);
				click(run, d, R.id.invite_button, d.loadingDialog);
				assertEquals(d.getContext().getString(said[i]), toast());
			}
			// Only "nobody" and the first "bob" reached the server; the other four inputs stopped
			// before the call.
			assertEquals(2, run.server.log.stream().filter(op -> op.equals("ecAddFriend")).count()); // nobody, bob
			PlayerState.fid = "";
			click(run, d, R.id.invite_button, d.loadingDialog);
			assertEquals(d.getContext().getString(R.string.invite_no_self_fid), toast());
			// The fid is put back for the steps that follow.
			PlayerState.fid = "mine";

			// a tap on a friend's name asks, OK deletes him
			click(run, d, R.id.tab_friends, d.loadingDialog);
			// Row 1 is Carol, since row 0 is the Empire row.
			users.getChildAt(1).findViewById(R.id.name).performClick();
			SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick();
			run.until(() -> !d.loadingDialog.isShowing());
			assertEquals(Arrays.asList("Empire"), rows(run, users, R.id.name));
			// The server's list of friends is empty as well.
			assertTrue(me.friends.isEmpty());
			assertEquals(0, PlayerState.friendCount);

			// visit a player of the community: his city is shown
			click(run, d, R.id.tab_community, d.loadingDialog);
			// Row 0 of the community tab is Bob, u2.
			users.getChildAt(0).findViewById(R.id.visit_button).performClick();
			run.until(() -> !d.isShowing());
			assertEquals(3, GameState.gameMode);
			assertEquals("u2", PlayerData.id);
			assertFalse(d.loadingDialog.isShowing());

			// then another from the visit's menu, then Home: the own city is back, the visited ones gone
			Hud.tap(run, "friendsButton");
			run.until(() -> !d.loadingDialog.isShowing()); // its friends tab
			click(run, d, R.id.tab_community, d.loadingDialog);
			// Waits until the rows are bound before tapping row 1, which is Dan.
			run.until(() -> users.getChildCount() > 1);
			users.getChildAt(1).findViewById(R.id.visit_button).performClick();
			run.until(() -> "u4".equals(PlayerData.id) && !d.isShowing()); // Dan
			// The home at (0,0) is now Dan's, so his city replaced Bob's.
			assertEquals("u4", TileMap.getTile(0, 0).id);
			Hud.tap(run, "homeButton");
			assertEquals(1, GameState.gameMode);
			// After Home, the draw order holds only the player's own home, so no tile of a visited
			// city is left.
			assertEquals(Arrays.asList(TileMap.getTile(0, 0)), TileMap.getDrawOrder());
			assertEquals("me", TileMap.getTile(0, 0).id);
		} finally {
			// Stops the run even when an assertion fails.
			run.stop();
		}
	}
}
