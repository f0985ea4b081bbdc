/*
 * Uses one reusable dialog to show every game message: each show method calls show(), sets the OK
 * button's label and passes a title, message and Callback to setContent. setContent makes the OK
 * button run the callback and close the dialog. When onDismiss is true it also runs the callback
 * if the dialog closes any other way, and the actionTaken flag stops it from running twice.
 * Actions that reach the network run on worker threads, show loadingDialog and report back through
 * messageHandler with codes 400 or 800. The back key is swallowed, so the dialog closes only
 * through its buttons or code.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.bannerad.store.StoreLinks;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.scroll.MapScroller;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.customized.NeighborItemView;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.kps.EntryManager;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.storage.Stats;

import java.text.MessageFormat;

public final class MessageDialog extends Dialog
{
	/**
	 * Kept for string lookups, toasts and starting activities from the callbacks.
	 */
	private Context context;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private ImageView closeButton;
	private View background;
	/**
	 * Reset by each setContent and set when OK is pressed, so the dismiss listener knows whether
	 * the callback already ran.
	 */
	private boolean actionTaken = false;

	private ProgressDialog loadingDialog;

	public MessageDialog(Context context) {

		super(context, R.style.customized_dialog);
		this.context = context;
		this.loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(context.getText(R.string.loading));

		setContentView(R.layout.common_dialog);

		background = findViewById(R.id.common_bg);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		okButton = (Button) findViewById(R.id.btnOk);
		iconView = (ImageView) findViewById(R.id.icon);

		background.setBackgroundDrawable(ImageAssets.dialogBackground);
		okButton.setBackgroundDrawable(ImageAssets.buttonBackground);

		// The close button only dismisses, but when the current message was set with onDismiss
		// true, the dismiss listener still runs its callback.
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				MessageDialog.this.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {

		super.show();

		// Backgrounds are reapplied on every show.
		background.setBackgroundDrawable(ImageAssets.dialogBackground);
		okButton.setBackgroundDrawable(ImageAssets.buttonBackground);

	}

	/**
	 * The outcome goes to the caller's handler as what 888, with arg1 set to position when
	 * sendRequest returns 1 and to -1 otherwise. The caller owns sendLoad and must dismiss it.
	 */
	public void showDeleteFriend(final String playerId, final int position, final ProgressDialog sendLoad,
			final Handler handler) {

		this.show();

		okButton.setText(R.string.ok);

		setContentFromResources(null, R.string.delete_friend_title, R.string.delete_friend_content, new Callback() {

			public void execute() {

				sendLoad.show();

				new Thread() {

					@Override
					public void run() {

						int state = NeighborItemView.sendRequest(playerId);
						Message msg = new Message();
						msg.what = 888;
						if (state == 1) {
							msg.arg1 = position;
						} else {
							msg.arg1 = -1;
						}
						handler.sendMessage(msg);
					}
				}.start();
			}
		}, false);
	}

	public void showAddFriend(final String friendId) {

		this.show();

		okButton.setText(R.string.ok);

		// On success the sent-request counter is raised and code 800 shows a confirmation toast;
		// any exception sends 400 for a network-error toast.
		setContentFromResources(null, R.string.add_friend_title, R.string.add_friend_content, new Callback() {

			public void execute() {

				loadingDialog.show();

				new Thread() {

					@Override
					public void run() {

						try {

							NetworkCenter.getInstance().addFriend(friendId);

							GameState.friendRequestsSent++;

							messageHandler.sendEmptyMessage(800);

						} catch (Exception e) {
							e.printStackTrace();
							messageHandler.sendEmptyMessage(400);
						}
					}
				}.start();
			}
		}, false);
	}

	public void showNotEnoughCoins() {

		this.show();

		okButton.setText(R.string.buy);

		// onDismiss is false, so only OK opens the coin shop; closing with the close button does
		// nothing further.
		setContentFromResources(null, R.string.on_darn, R.string.mess_notEnoughCoins, new Callback() {

			public void execute() {

				SyncErrorDialog.buyCoinDialog.show();
			}
		}, false);
	}

	public void showMaxLand() {

		this.show();

		okButton.setText(R.string.ok);

		setContentFromResources(null, R.string.title_max_land, R.string.info_max_land, new Callback() {

			public void execute() {

				MessageDialog.this.dismiss();
			}
		}, true);
	}

	public void showFatalError() {

		this.show();

		okButton.setText(R.string.quit);

		// onDismiss is true, so the app exits whether the player presses OK or closes the dialog.
		setContentFromResources(null, R.string.app_name, R.string.system_fatal_error, new Callback() {

			public void execute() {

				System.exit(0);
			}
		}, true);
	}

	public void showHappinessVsPopulation() {

		this.show();

		okButton.setText(R.string.ok);

		setContentFromResources(null, R.string.title_happiness_vs_population, R.string.happiness_vs_population,
				new Callback() {

					public void execute() {

						MessageDialog.this.dismiss();
					}
				}, true);
	}

	public void showTapjoyGems() {

		this.show();

		okButton.setText(R.string.ok);

		setContentFromResources(null, R.string.title_tapjoy_gems, R.string.info_tapjoy_gems, new Callback() {

			public void execute() {

				SyncErrorDialog.shareDialog.show();

				BackKeyHelper.showTapjoy(context);

			}
		}, true);
	}

	public void showSayThanks() {

		this.show();

		okButton.setText(R.string.say_thanks);

		setContentFromResources(null, R.string.say_thanks, R.string.say_thanks_back, new Callback() {

			public void execute() {

				MessageDialog.this.dismiss();
				SyncErrorDialog.socialDialog.showTab(2);

			}
		}, false);
	}

	public void showPaymentError() {

		this.show();

		okButton.setText(R.string.quit);

		setContentFromResources(null, R.string.app_name, R.string.payment_error, new Callback() {

			public void execute() {

				System.exit(0);
			}
		}, true);
	}

	public void showNotEnoughGems() {

		this.show();

		okButton.setText(R.string.buy);

		// Unlike the coin version, onDismiss is true here, so closing the dialog also opens the
		// gem shop.
		setContentFromResources(null, R.string.on_darn, R.string.mess_notEnoughGems, new Callback() {

			public void execute() {

				SyncErrorDialog.payDialog.show();
			}
		}, true);
	}

	/**
	 * Shows the current discount and offers the gem shop.
	 */
	public void showDiscount() {

		this.show();

		okButton.setText(R.string.buy);
		// The discount is 1 minus priceFactor: a factor of 0.8 passes 0.2 to toPercent, whose
		// result times 100 becomes {0} in the message.
		String value = String.valueOf(BackKeyHelper.toPercent(1.0 - GameState.priceFactor) * 100.0);
		String message = MessageFormat.format(context.getString(R.string.info_discount), value);
		setContent(null, context.getString(R.string.good_news), message, new Callback() {

			public void execute() {

				SyncErrorDialog.payDialog.show();
			}
		}, false);
	}

	public void showLevelUp() {

		this.show();

		okButton.setText(R.string.ok);

		setContentFromResources(ImageAssets.levelUpIcon, R.string.title_level_up, R.string.mess_level_up,
				new Callback() {

					public void execute() {

						MessageDialog.this.dismiss();
					}
				}, false);

		SoundManager.play(SoundManager.levelUpSound);
	}

	/**
	 * The caller supplies the action; it runs on OK or on any other close because onDismiss is
	 * true.
	 */
	public void showNetworkError(Callback callback) {

		this.show();

		okButton.setText(R.string.quit);

		setContentFromResources(null, R.string.title_network_error, R.string.info_network_error, callback, true);

	}

	public void showServerMaintenance(Callback callback) {

		this.show();

		okButton.setText(R.string.quit);

		setContentFromResources(null, R.string.title_server_mantain, R.string.info_server_mantain, callback, true);
	}

	public void showUpgrade() {

		this.show();

		okButton.setText(R.string.upgrade);

		// The upgrade text is shown as the message body.
		final String text = GameState.upgradeText;

		// onDismiss is true, so closing the dialog also opens the upgrade link and exits the app.
		setContent(null, context.getString(R.string.title_upgrade), text, new Callback() {

			public void execute() {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(GameState.upgradeLink));
				context.startActivity(intent);
				System.exit(0);
			}
		}, true);

	}

	public void showDailyRewards(final int coinReward, int days, String info) {

		this.show();

		okButton.setText(R.string.ok);

		String message;
		// A positive day count gives the daily-reward title; after more than 5 days the second
		// message template is used, so 6 days picks info_daily_rewords_2 and 3 days
		// info_daily_rewords_1.
		if (days > 0) {

			String title = MessageFormat.format(context.getString(R.string.title_daily_rewords),
					String.valueOf(days));

			if (days > 5) {
				message = MessageFormat.format(context.getString(R.string.info_daily_rewords_2),
						String.valueOf(coinReward));

			} else {
				message = MessageFormat.format(context.getString(R.string.info_daily_rewords_1),
						String.valueOf(coinReward));
			}

			setContent(null, title, message, new Callback() {

				public void execute() {

					// The coins are added on OK or on any close, once only because of actionTaken;
					// message 4 goes to GameState.handler only when one is set.
					PlayerState.coins += coinReward;
					if (GameState.handler != null) {
						GameState.handler.sendEmptyMessage(4);
					}
				}
			}, true);

		} else {

			// With no info text, the message is built from the coin template; otherwise info is
			// shown as given.
			if (StringUtil.isEmpty(info)) {
				message = MessageFormat.format(context.getString(R.string.info_rewards_coins), String.valueOf(coinReward));
			} else {
				message = info;
			}

			setContent(null, context.getString(R.string.title_rewards), message, new Callback() {

				public void execute() {

					PlayerState.coins += coinReward;
					if (GameState.handler != null) {
						GameState.handler.sendEmptyMessage(4);
					}
				}

			}, true);
		}
	}

	public void showGemRewards(final int gemReward, String info) {

		this.show();

		String message;
		if (StringUtil.isEmpty(info)) {
			message = MessageFormat.format(context.getString(R.string.info_rewards_gems), String.valueOf(gemReward));
		} else {
			message = info;
		}
		okButton.setText(R.string.ok);

		// Gems are added once, on OK or on any other close, and message 4 is sent when
		// GameState.handler is set.
		setContent(null, context.getString(R.string.title_rewards), message, new Callback() {

			public void execute() {

				PlayerState.gems += gemReward;
				if (GameState.handler != null) {
					GameState.handler.sendEmptyMessage(4);
				}
			}
		}, true);
	}

	public void showVisitPrompt(String message, final String finalUrl) {

		this.show();

		okButton.setText(R.string.go);

		setContent(null, context.getString(R.string.please_vist), message, new Callback() {

			public void execute() {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(finalUrl));

				context.startActivity(intent);
			}
		}, false);
	}

	public void showVisitPromptWithReward(String message, final int gemReward, final String finalUrl) {

		this.show();

		okButton.setText(R.string.go);

		setContent(null, context.getString(R.string.please_vist), message, new Callback() {

			public void execute() {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(finalUrl));

				context.startActivity(intent);

				// No gems are added here; only the HTTP_GEMS counter is raised, and only when
				// gemReward is positive.
				if (gemReward > 0) {
					Stats.increment(context, "HTTP_GEMS", 1);
				}
			}
		}, false);
	}

	public void showTutorialVisit() {

		this.show();

		okButton.setText(R.string.vist);

		setContentFromResources(null, R.string.tutorial_visit_title, R.string.tutorial_visit_content, new Callback() {

			public void execute() {

				// The visit runs on a worker thread and is given messageHandler to report through.
				loadingDialog.show();

				new Thread() {

					public void run() {
						Context context = MessageDialog.this.context;
						BackKeyHelper.visit(messageHandler, GameData.getIdentifier());
						MapScroller.initFourthStage();

					};

				}.start();
			}
		}, true);
	}

	public void showTutorialEnd() {

		this.show();
		okButton.setText(R.string.ok);

		// onDismiss is true, so the tutorial is ended and the drawer shown however the dialog
		// closes.
		setContentFromResources(null, R.string.tutorial_end_title, R.string.tutorial_end_content, new Callback() {

			public void execute() {

				GameState.inTutorial = false;
				MainMenuScreen.showDrawer();
				MapScroller.releaseImages();
			}
		}, true);
	}

	public void showRateDialog() {

		this.show();
		okButton.setText(R.string.rate);

		setContentFromResources(null, R.string.title_rate, R.string.info_rate, new Callback() {

			public void execute() {
				StoreLinks.openStore(context, context.getPackageName());
				BackKeyHelper.rateApp(MessageDialog.this.getContext());
			}
		}, false);
	}

	public void showNewKps() {

		this.show();

		okButton.setText(R.string.ok);
		// EntryManager.source is inserted as {0} in the info_new_kps message.
		String source = String.valueOf(EntryManager.source);
		String message = MessageFormat.format(context.getString(R.string.info_new_kps), source);
		setContent(null, context.getString(R.string.title_new_kps), message, new Callback() {

			public void execute() {

				SyncErrorDialog.installDialog.show();
			}
		}, true);
	}

	/**
	 * Resolves the title and message ids to strings, then delegates to setContent.
	 */
	private void setContentFromResources(BitmapDrawable icon, int title, int message, final Callback callback,
			final boolean onDismiss) {

		final String finalTitle = context.getString(title);
		final String finalMessage = context.getString(message);
		setContent(icon, finalTitle, finalMessage, callback, onDismiss);
	}

	private void setContent(BitmapDrawable icon, final String title, final String message, final Callback callback,
			final boolean onDismiss) {

		actionTaken = false;

		// A null icon hides the icon view, so messages without an icon take no space for it.
		if (icon != null) {
			iconView.setVisibility(View.VISIBLE);
			iconView.setBackgroundDrawable(icon);
		} else {
			iconView.setVisibility(View.GONE);
		}

		titleView.setText(title);
		messageView.setText(message);

		// With a null callback the OK button gets no listener and the dismiss listener from an
		// earlier call stays in place.
		if (callback != null) {
			okButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Flag set before the callback and dismiss, so the dismiss listener skips a
					// second run.
					actionTaken = true;
					callback.execute();
					MessageDialog.this.dismiss();
				}
			});

			// When requested, closing the dialog without pressing OK still runs the callback
			if (onDismiss) {
				this.setOnDismissListener(new OnDismissListener() {

					public void onDismiss(DialogInterface arg0) {

						if (!actionTaken) {
							callback.execute();
						}
					}

				});
			} else {
				// An empty listener replaces any earlier one, so a previous message's callback
				// cannot run when this one closes.
				this.setOnDismissListener(new OnDismissListener() {

					public void onDismiss(DialogInterface arg0) {

					}
				});
			}
		} else {
			okButton.setOnClickListener(null);
		}
	}

	@Override
	public void dismiss() {

		super.dismiss();
		// The icon is hidden after every close; setContent shows it again only when an icon is
		// passed.
		iconView.setVisibility(View.GONE);
	}

	/**
	 * Bound to the thread that constructs the dialog; worker threads post here. Codes 300, 400 and
	 * 800 all close the spinner and the dialog, and 400 and 800 also show a toast.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 300:

				loadingDialog.dismiss();
				MessageDialog.this.dismiss();
				break;

			case 400:

				loadingDialog.dismiss();
				MessageDialog.this.dismiss();
				ToastUtil.show(context, R.string.network_error);

				break;

			case 800:

				loadingDialog.dismiss();
				MessageDialog.this.dismiss();

				ToastUtil.show(context, R.string.add_friend);
				break;

			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key and blocked keys are consumed, so the dialog closes only through its
		// buttons or code.
		if (BackKeyHelper.isBlockedKey(keyCode) || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
