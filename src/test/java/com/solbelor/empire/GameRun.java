/*
 * Boots the game in Robolectric against a local GameServer. The constructor clears static state
 * left by earlier runs and points the app's address properties at the new server. launchUntil and
 * follow open each started activity in turn, and until, idle, tap and picture let a test wait on,
 * touch and render the current screen. The screen field holds the last opened activity, and stop
 * must be called, as the tests do in finally, to end the network thread and the server.
 */
package com.solbelor.empire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.solbelor.empire.deluxe.FirstPage;
import com.solbelor.empire.stub.GameServer;
import org.robolectric.Robolectric;

/**
 * Runs the game as Android would under Robolectric: the game-server stand-in on 127.0.0.1, the
 * launcher, and each screen that the one before starts.
 */
public class GameRun {
	static {
		System.loadLibrary("felapp"); // once per test JVM; LoadingActivity's own load then finds it
	}

	public final GameServer server;
	/**
	 * Set by open; every other method acts on whichever activity was opened last.
	 */
	public Activity screen;

	public GameRun() throws Exception {
		com.solbelor.empire.network.NetworkCenter.reset(); // statics live on from an earlier run in this JVM
		// the server's lists are kept between reads: a new server starts with none
		com.solbelor.empire.network.async.NetworkBuffer.communityList = com.solbelor.empire.network.async.NetworkBuffer.friendList = null;
		com.solbelor.empire.network.async.NetworkBuffer.rankByLevel = com.solbelor.empire.network.async.NetworkBuffer.rankByCoins = null;
		com.solbelor.empire.network.async.NetworkBuffer.rankByHappiness = com.solbelor.empire.network.async.NetworkBuffer.rankByPopulation = null;
		com.solbelor.empire.network.async.NetworkBuffer.wallMessages = com.solbelor.empire.network.async.NetworkBuffer.newsMessages = null;
		com.solbelor.facebook.FacebookPoster.instance = null; // bound to the first game screen it was given
		// the notice buttons over the map: raised by an earlier game's fetch, they would show before this one's
		com.solbelor.empire.state.GameState.hasNewGifts = com.solbelor.empire.state.GameState.hasInvitations = false;
		// The properties below are built from the started server, so they are set before any
		// screen that reads them is opened.
		server = new GameServer(0).start();
		System.setProperty("empire.locator", server.locatorUrl());
		System.setProperty("empire.level_table", server.base() + "level.txt");
		System.setProperty("empire.error_report", server.base() + "submitgameerror");
	}

	/** Opens the launcher and follows the started screens until one of the given class is shown. */
	public Activity launchUntil(Class<? extends Activity> target) throws Exception {
		open(new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), FirstPage.class));
		return follow(target);
	}

	/** Follows the started screens until one of the given class is shown, or the trail ends. */
	public Activity follow(Class<? extends Activity> target) throws Exception {
		// Each pass drains the looper and clicks through a story page or fills the sign-up form
		// when that screen is not the target. It then opens the next started activity, or sleeps
		// 10 ms for background work. After 3000 passes the current screen is returned even if it
		// is not the target.
		for (int i = 0; i < 3000 && !target.isInstance(screen); i++) {
			idle();
			if (screen instanceof StoryActivity && !(target == StoryActivity.class)) {
				screen.findViewById(com.solbelor.empire.deluxe.R.id.storyView).performClick(); // a tap a page
			}
			if (screen instanceof SignupActivity && !(target == SignupActivity.class)) {
				signUp((SignupActivity) screen);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				open(next);
			} else {
				Thread.sleep(10);
			}
		}
		return screen;
	}

	/** Fills the sign-up form's e-mail field and presses its Sign up button. */
	public static void signUp(Activity form) {
		java.util.ArrayList<android.view.View> views = new java.util.ArrayList<android.view.View>();
		// The form is found through its visible "Sign up" text. Every EditText sharing the first
		// match's parent gets the e-mail, then only Button matches are clicked, so a label with
		// the same text is not pressed.
		form.getWindow().getDecorView().findViewsWithText(views, "Sign up", android.view.View.FIND_VIEWS_WITH_TEXT);
		android.view.ViewGroup parent = (android.view.ViewGroup) views.get(0).getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof android.widget.EditText) {
				((android.widget.EditText) parent.getChildAt(i)).setText("player@example.com");
			}
		}
		for (android.view.View v : views) {
			if (v instanceof android.widget.Button) {
				v.performClick();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Activity open(Intent intent) throws Exception {
		// Needs an intent with an explicit component, since the class is loaded from its name.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so the screen is resumed and
		// visible on return.
		screen = Robolectric.buildActivity(cls, intent).setup().get();
		return screen;
	}

	/** A picture of the screen: the game view draws one frame of its scene, other screens draw their views. */
	public android.graphics.Bitmap picture() {
		android.view.View view = screen.getWindow().getDecorView();
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
		android.view.View content = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		if (content instanceof com.solbelor.age.framework.view.AbsGameView) {
			com.solbelor.age.framework.view.AbsGameView game = (com.solbelor.age.framework.view.AbsGameView) content;
			game.update();
			game.drawScene(canvas);
		} else {
			view.draw(canvas);
		}
		return bitmap;
	}

	/** A finger put down and lifted at x, y (screen pixels) on the game view. */
	public void tap(float x, float y) {
		android.view.View game = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			// Both events use time 0 and go straight to the content view's onTouchEvent without
			// window dispatch; each is recycled after use.
			android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
			game.onTouchEvent(event);
			event.recycle();
		}
	}

	/** Runs the main looper until the condition holds (work on other threads included); fails after 15 s. */
	public void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each drain, with a 10 ms sleep between passes so other
		// threads can progress. One last drain after it holds lets callbacks queued by that work
		// run.
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
		}
		idle();
	}

	public void idle() {
		// Handler messages and UI work posted from other threads run only when a test drains the
		// main looper here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void stop() throws InterruptedException {
		stopNetwork();
		server.stop();
	}

	/**
	 * Stops the network centre's send loop and waits for its thread to end, so that no request of
	 * its last pass reaches the next test's server.
	 */
	public static void stopNetwork() throws InterruptedException {
		com.solbelor.empire.network.NetworkCenter.stop();
		// Waits up to 10 s for each live AsyncNetworkCenter thread; join returns sooner once the
		// thread ends.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof com.solbelor.empire.network.async.AsyncNetworkCenter) {
				t.join(10000);
			}
		}
	}

	/** Fails unless the row of position to, made from position from's row, shows what a new row of to shows. */
	public static void recycled(android.widget.Adapter adapter, int from, int to, android.view.ViewGroup parent) {
		// Compares what a fresh view for position to shows with what from's view shows once
		// rebound to to. Any field left over from the earlier row shows up as a difference.
		org.junit.Assert.assertEquals(shown(adapter.getView(to, null, parent)),
				shown(adapter.getView(to, adapter.getView(from, null, parent), parent)));
	}

	/** Each view's visibility, and its text where it has one, depth first. */
	private static String shown(android.view.View view) {
		// Visibility appears as the View constant's number, 0 for VISIBLE and 8 for GONE, so two
		// strings compare views field by field.
		String s = view.getVisibility() + (view instanceof android.widget.TextView ? ":" + ((android.widget.TextView) view).getText() : "") + " ";
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			s += shown(((android.view.ViewGroup) view).getChildAt(i));
		}
		return s;
	}

	/** The player (see player) in the game, once its sign-up bonus has reached the server. */
	public GameServer.User play(int coins, int gems) throws Exception {
		GameServer.User me = player(coins, gems);
		launchUntil(GameActivity.class);
		// Waits for ecIncreaseCoins in the server log, so callers start with the sign-up bonus
		// already sent.
		until(() -> server.log.contains("ecIncreaseCoins"));
		return me;
	}

	/** The device's player on the server, past the tutorial, with these coins and gems. */
	public GameServer.User player(int coins, int gems) {
		// The user is registered under this device's id, so the launched game finds it rather than
		// signing up a new player.
		GameServer.User me = server.addUser(
				com.solbelor.util.DeviceInfo.getDeviceId(org.robolectric.RuntimeEnvironment.getApplication()), "", "me");
		me.taskIndex = 1;
		me.coins = coins;
		me.gems = gems;
		return me;
	}
}
