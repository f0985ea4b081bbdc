/*
 * Shows the current task from TaskManager: title, description, progress, coin and xp rewards, and
 * a skip button for skippable tasks. View changes go through the notify methods, which post
 * messages to a Handler bound to the thread that built the dialog, so background work can request
 * them. The ok button, once the task is done, grants the reward, shows a spinner and starts a
 * RefreshThread; skip does the same without a reward. The spinner closes when a new-goal message
 * arrives or the dialog is dismissed, and every dismissal may also advance the tutorial.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.util.ToastUtil;

public final class TaskDialog extends Dialog {
	private Context context;
	private TextView titleText;
	private TextView goalText;
	private TextView descText;
	private ImageView elderIcon;
	private ImageView xpIcon;
	private ImageView coinIcon;
	private TextView coinText;
	private TextView xpText;
	private TextView progressText;

	private ImageView closeButton;
	private Button okButton;
	private Button skipButton;

	private RelativeLayout doneLayout;
	private RelativeLayout rewardLayout;
	private View commonBg;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created with no Looper argument during construction, so it runs on the constructing thread's
	 * looper. Code 1 marks the task finished, 2 shows a new goal, 3 only redraws; other codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After this the ok button reads get-rewards, and its handler grants the reward when
			// isTaskDone holds.
			case 1:
				goalText.setText(R.string.finish_goal);
				updateView();
				ToastUtil.show(context, R.string.task_finish);
				skipButton.setVisibility(View.GONE);
				okButton.setText(R.string.get_rewards);
				break;
			case 2:
				goalText.setText(R.string.new_goal);
				okButton.setText(R.string.ok);
				updateView();
				// A new task closes the spinner that the ok and skip buttons open; dismiss() closes
				// it when none comes.
				progressDialog.dismiss();
				break;
			case 3:
				updateView();
				break;
			default:
				break;
			}
		}
	};

	public TaskDialog(Context context) {
		super(context, R.style.customized_dialog);
		setContentView(R.layout.task_dialog);
		this.context = context;
		// One spinner is shared by ok and skip and shown again on each tap.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage("Loading...");
		commonBg = findViewById(R.id.common_bg);
		titleText = (TextView) findViewById(R.id.task_title);
		goalText = (TextView) findViewById(R.id.task_goal);
		descText = (TextView) findViewById(R.id.desc);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		okButton = (Button) findViewById(R.id.btnOk);
		skipButton = (Button) findViewById(R.id.btnskip);
		elderIcon = (ImageView) findViewById(R.id.elder_icon);
		elderIcon.setImageBitmap(ImageAssets.elderIcon);
		coinIcon = (ImageView) findViewById(R.id.reward_coin_img);
		coinIcon.setImageDrawable(ImageAssets.coinIcon);

		xpIcon = (ImageView) findViewById(R.id.reward_xp_img);
		xpIcon.setImageDrawable(ImageAssets.xpIcon);
		coinText = (TextView) findViewById(R.id.reward_coin_text);
		xpText = (TextView) findViewById(R.id.reward_xp_text);
		progressText = (TextView) findViewById(R.id.done_progress);
		doneLayout = (RelativeLayout) findViewById(R.id.done);
		rewardLayout = (RelativeLayout) findViewById(R.id.reward);

		commonBg.setBackgroundDrawable(ImageAssets.taskBackground);
		okButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		skipButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				TaskDialog.this.dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				if (TaskManager.isTaskDone()) {
					SoundManager.play(SoundManager.rewardSound);

					BackKeyHelper.grantReward(
							TaskManager.currentTask);
					
					// show the progress dialog
					progressDialog.show();
					// Passing false makes fetchTask receive true; skip passes true, so fetchTask
					// receives false.
					RefreshThread thread = new RefreshThread(TaskDialog.this,
							false);
					thread.start();
					// Outside the tutorial the dialog stays open behind the spinner until the
					// new-goal message; in the tutorial it falls through to dismiss, which closes
					// the spinner and advances the tutorial sub-mode. A task that is not done just
					// closes the dialog.
					if (!GameState.inTutorial) {
						return;
					}
				}
				TaskDialog.this.dismiss();
			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				progressDialog.show();
				// The dialog stays open behind the spinner, and no reward is granted.
				RefreshThread thread = new RefreshThread(TaskDialog.this, true);
				thread.start();
			}
		});

		// The finished message is queued, so updateView below runs first and the handler redraws
		// again when it processes message 1.
		if (TaskManager.currentTask != null && TaskManager.isTaskDone()) {
			notifyTaskFinished();
		}
		updateView();

	}

	@Override
	public void show() {
		commonBg.setBackgroundDrawable(ImageAssets.taskBackground);
		okButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		skipButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		super.show();
	}

	private void updateView() {
		if (TaskManager.currentTask != null) {
			titleText.setText(TaskManager.currentTask.title);
			descText.setVisibility(View.VISIBLE);
			doneLayout.setVisibility(View.VISIBLE);
			rewardLayout.setVisibility(View.VISIBLE);
			descText.setText(TaskManager.currentTask.description);
			coinText.setText(new StringBuilder()
					.append(TaskManager.currentTask.coinReward).toString());
			xpText.setText(new StringBuilder()
					.append(TaskManager.currentTask.xpReward).toString());
			// For type 3 both numbers are halved by integer division: progress 5 of target 8 shows
			// 2/4, and progress 10 of 8 is capped to 4/4. Other types show raw counts, capped the
			// same way, so 12 of 10 shows 10/10.
			String progress = "";
			if (TaskManager.currentTask.type == 3) {
				if (TaskManager.taskProgress >= TaskManager.currentTask.targetCount) {
					progress = (new StringBuilder()
							.append(TaskManager.currentTask.targetCount / 2).append("/")
							.append(TaskManager.currentTask.targetCount / 2)).toString();
				} else {
					progress = (new StringBuilder().append(
							TaskManager.taskProgress / 2).append("/").append(
							TaskManager.currentTask.targetCount / 2)).toString();
				}
			} else {

				if (TaskManager.taskProgress >= TaskManager.currentTask.targetCount) {
					progress = (new StringBuilder()
							.append(TaskManager.currentTask.targetCount).append("/")
							.append(TaskManager.currentTask.targetCount)).toString();
				} else {
					progress = (new StringBuilder()
							.append(TaskManager.taskProgress).append("/")
							.append(TaskManager.currentTask.targetCount)).toString();
				}
			}
			progressText.setText(progress);
			if (TaskManager.currentTask.skippable) {
				skipButton.setVisibility(View.VISIBLE);
			} else {
				skipButton.setVisibility(View.GONE);
			}
		} else {
			// The detail views become INVISIBLE, so they keep their space in the layout, while
			// skip becomes GONE.
			titleText.setText(R.string.no_task);
			descText.setVisibility(View.INVISIBLE);
			doneLayout.setVisibility(View.INVISIBLE);
			rewardLayout.setVisibility(View.INVISIBLE);
			skipButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key never closes this dialog; other keys get default handling.
		if (BackKeyHelper.isBackKey(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each notify method only posts a message, so it returns at once and the view changes later on
	 * the handler's thread.
	 */
	public void notifyTaskFinished() {
		handler.sendEmptyMessage(1);
	}

	public void notifyNewGoal() {
		handler.sendEmptyMessage(2);
	}

	public void notifyRefresh() {
		handler.sendEmptyMessage(3);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// its spinner goes with it: with no new task (none left, or the request failed) no
		// new-goal message comes to close it
		progressDialog.dismiss();
		
		// Runs on every dismissal, including the close button. In the tutorial, sub-mode 100 moves
		// to 101, 102 starts the final stage, and closing the final stage's dialog ends the tutorial.
		if(GameState.inTutorial)
		{
			switch(MapScroller.subMode)
			{
			case 100:
				MapScroller.subMode=101;
				MapScroller.initSubMode();
				break;
			case 102:
				if (MapScroller.mode == 6) {
					SyncErrorDialog.messageDialog.showTutorialEnd();
					break;
				}
				MapScroller.startFinalStage();
				break;
			default:
				break;
			}
		}
	}

}
