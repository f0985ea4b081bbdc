/*
 * Checks the mission dialog against tasks held on the stub server. A player at task index 3 with
 * one home builds a second home, sees the mission complete, claims the reward, is shown the next
 * mission and skips it, and each step is confirmed on the server's copy. A second test drives
 * TaskManager directly, without launching the game, to show that a counted mission keeps its
 * progress when the same task is set again. Buttons that contact the server show a spinner, and
 * press waits for it to close before the next check.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.model.Task;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.TaskDialog;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mission of the loaded game, its progress, its reward claimed and the next one skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MissionTest extends GameScreen {
	TaskDialog dialog;

	String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Presses the button, then waits until the spinner it opened is gone. */
	void press(int id) throws Exception {
		// The spinner must be the dialog shown last, right after the click; the wait ends when it
		// closes.
		dialog.findViewById(id).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		run.until(() -> !spinner.isShowing());
	}

	@Test
	public void missionIsShownClaimedAndSkipped() throws Exception {
		seed(600, 0, new int[] { 1, 0, 4, 6 });
		// The balance of 400 after the claim is 600, less the 500-coin home, plus 300.
		run.server.addTask(4, 1, 1, 0, 2, "Own two homes", 300, 10, false);
		run.server.addTask(5, 4, 0, 0, 5, "Reach level 5", 500, 50, true);
		// Index 3 puts the player on "Own two homes", as the title check below shows.
		me.taskIndex = 3;
		launch();
		// the second home, from the shop: it counts at once
		tap(20, 405);
		pick((GridView) BuildingInfoPanel.dialog.findViewById(R.id.cards), 0);
		tapTile(6, 4);
		// The mission button is tapped at the fixed point (45,100) of the 800x480 layout.
		tap(45, 100); // the mission button
		dialog = SyncErrorDialog.taskDialog;
		run.idle();
		assertTrue(dialog.isShowing());
		assertEquals("Own two homes", text(R.id.task_title));
		assertEquals("2/2", text(R.id.done_progress));
		assertEquals("Get rewards", text(R.id.btnOk));
		// The finished mission offers only the reward button, so its skip button is gone.
		assertEquals(View.GONE, dialog.findViewById(R.id.btnskip).getVisibility());

		// the reward, then the next mission from the server
		press(R.id.btnOk);
		assertTrue(dialog.isShowing());
		assertEquals(400, PlayerState.coins);
		run.until(() -> me.coins == 400);
		assertEquals("Reach level 5", text(R.id.task_title));
		assertEquals("New goal", text(R.id.task_goal));
		// The level mission shows the current level plus one over its target of 5.
		assertEquals((PlayerState.level + 1) + "/5", text(R.id.done_progress));

		// skipped: no reward, and with none left the dialog closes and then says so
		press(R.id.btnskip);
		assertFalse(dialog.isShowing());
		assertEquals(400, me.coins);
		assertEquals(5, me.taskIndex);
		tap(45, 100);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_task), text(R.id.task_title));
	}

	@Test
	public void countedMissionKeepsItsCountOverARestart() {
		// Only the factory's context is set; no game is launched, so TaskManager is tested on its
		// own.
		BuildingFactory.setContext(RuntimeEnvironment.getApplication());
		Task moves = new Task();
		moves.id = 9;
		moves.type = 8; // buildings moved in edit mode
		moves.targetCount = 2;
		TaskManager.setTask(moves);
		// One type-8 event out of the two needed; the type-7 event must not count toward it.
		TaskManager.onTaskType8();
		TaskManager.onTaskType7(); // another event does not count
		TaskManager.checkProgress();
		assertFalse(TaskManager.isTaskDone());
		// Setting the same task again keeps the count of 1, so one more type-8 event completes it.
		TaskManager.setTask(moves); // the game loaded again
		assertEquals(1, TaskManager.taskProgress);
		TaskManager.onTaskType8();
		TaskManager.checkProgress();
		assertTrue(TaskManager.isTaskDone());
	}
}
