/*
 * Sets up the game activity: a GameSurface as its view, the Facebook poster, every shared dialog,
 * and the handler that turns message codes from other threads into dialog calls on the main
 * thread. The dialogs live in static fields of SyncErrorDialog, so each onCreate replaces them
 * with ones bound to the newest activity. The three callbacks decide how dialogs end: quitCallback
 * leaves through exitGame, stayCallback does nothing, and exitCallback ends the process. onResume
 * and onPause keep the "IS_ON_FRONT" preference and NetworkCenter in step with whether the
 * activity is visible.
 */
package com.solbelor.empire;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbelor.age.framework.AbsGameActivity;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.screen.GameSurface;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.task.TaskScheduler;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.AvatarDialog;
import com.solbelor.empire.ui.dialog.BannerDialog;
import com.solbelor.empire.ui.dialog.BuyCoinDialog;
import com.solbelor.empire.ui.dialog.Callback;
import com.solbelor.empire.ui.dialog.CardExpandDialog;
import com.solbelor.empire.ui.dialog.ChangeNameDialog;
import com.solbelor.empire.ui.dialog.ConfirmSellDialog;
import com.solbelor.empire.ui.dialog.ContactsImportDialog;
import com.solbelor.empire.ui.dialog.EmailInviteDialog;
import com.solbelor.empire.ui.dialog.GiftDialog;
import com.solbelor.empire.ui.dialog.InvitationDialog;
import com.solbelor.empire.ui.dialog.MessageDialog;
import com.solbelor.empire.ui.dialog.InboxDialog;
import com.solbelor.empire.ui.dialog.PayDialog;
import com.solbelor.empire.ui.dialog.ProfileDialog;
import com.solbelor.empire.ui.dialog.RegisterFidDialog;
import com.solbelor.empire.ui.dialog.ScreenshotDialog;
import com.solbelor.empire.ui.dialog.SettingsDialog;
import com.solbelor.empire.ui.dialog.ShareDialog;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.empire.ui.dialog.StorageBoxDialog;
import com.solbelor.empire.ui.dialog.TaskDialog;
import com.solbelor.empire.ui.dialog.WallMessageDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.facebook.FacebookPhotoPoster;
import com.solbelor.facebook.FacebookPoster;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.ui.InstallDialog;
import com.solbelor.util.prefs.PrefsUtil;

/**
 * The game screen. It owns the handler that raises the dialogs other threads ask for during play,
 * and the shared dialogs in SyncErrorDialog, all built with this activity as their window.
 */
public class GameActivity extends AbsGameActivity
{
	/**
	 * Replaced by refreshGameView, so it always holds the view currently set as content.
	 */
	private GameSurface gameView;

	/** Ends the game the way the quit dialog's Yes does. */
	private final Callback quitCallback = new Callback()
	{
		@Override
		public final void execute()
		{
			com.flurry.android.e.a(GameActivity.this);
			// The flag is cleared and the next alarm scheduled before exitGame runs, so both are
			// done before the game ends.
			PrefsUtil.putBoolean(GameActivity.this, "IS_ON_FRONT", false);
			TaskScheduler.scheduleNextAlarm();
			exitGame();
		}
	};

	/** After a banner's store page opened, the game stays. */
	private final Callback stayCallback = new Callback()
	{
		// A no-op, so choosing to stay leaves the game as it is.
		@Override
		public final void execute()
		{
		}
	};

	private final Callback exitCallback = new Callback()
	{
		@Override
		public final void execute()
		{
			// Ends the whole process at once, without clearing IS_ON_FRONT or scheduling an alarm
			// as quitCallback does.
			System.exit(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gameView = new GameSurface(this);
		setContentView(gameView);
		// the share list's Facebook item posts through the poster bound to this activity
		FacebookPoster.initialize(this);
		// Runs before the handler is set, so every dialog a message case uses already exists when
		// the first message arrives.
		createDialogs();
		// The handler binds to this activity's main looper; the codes are the ones GameState's
		// notifiers, SyncListener and the dialogs post while the game runs.
		GameState.handler = new Handler()
		{
			public final void handleMessage(Message aMsg)
			{
				// Codes not listed here fall through the switch and are ignored.
				switch (aMsg.what)
				{
					// network error, maintenance: the message, then the process ends
					case 1:
						SyncErrorDialog.messageDialog.showNetworkError(exitCallback);
						break;
					case 2:
						SyncErrorDialog.messageDialog.showServerMaintenance(exitCallback);
						break;
					case 3:
						// Unlike cases 1 and 2, no exitCallback is passed, so this message does
						// not end the process through it.
						SyncErrorDialog.messageDialog.showUpgrade();
						break;
					// a reward was credited: the HUD shows the new balance
					case 4:
						MainMenuScreen.refresh();
						break;
					// the rank item of the menu drawer opens the rank tab
					case 5:
						SyncErrorDialog.socialDialog.showTab(4);
						break;
					// the server could not be reached again (7), a request failed (8), the
					// queued operations gave up (10) or a sync is asked for (204): offer to
					// reconnect and reload, or quit
					case 7:
					case 8:
					case 10:
					case 204:
						// The loading dialog is dismissed first, so it does not stay up behind the
						// reconnect choice.
						SyncErrorDialog.progressDialog.dismiss();
						SyncErrorDialog.show(GameActivity.this);
						break;
					// the reconnect succeeded and the city is loaded again
					case 11:
						SyncErrorDialog.progressDialog.dismiss();
						break;
					// the feedback item of the share list: a mail to write it in
					case 100:
						// A mailto: URI with no address, so ACTION_SENDTO is offered to mail apps
						// and the user enters the recipient.
						Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
						mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
						startActivity(mail);
						break;
					case 200:
						// Opens the coin purchase dialog.
						SyncErrorDialog.buyCoinDialog.show();
						break;
					// back key with cross-promotion banners loaded: the quit dialog with banners
					case 300:
						// Passes the quit path and the no-op stay path.
						SyncErrorDialog.bannerDialog.showBanner(quitCallback, stayCallback);
						break;
				}
			}
		};
	}

	private void createDialogs()
	{
		// Each dialog takes this activity as its context, so these replace any dialogs set by an
		// earlier GameActivity.
		SyncErrorDialog.messageDialog = new MessageDialog(this);
		SyncErrorDialog.progressDialog = new ProgressDialog(this);
		SyncErrorDialog.progressDialog.setMessage(getString(R.string.loading));
		// Not cancelable, so the back key cannot close it. In this class, only message cases 7, 8,
		// 10, 204 and 11 dismiss it.
		SyncErrorDialog.progressDialog.setCancelable(false);
		SyncErrorDialog.storageBoxDialog = new StorageBoxDialog(this);
		SyncErrorDialog.socialDialog = new SocialDialog(this);
		SyncErrorDialog.confirmSellDialog = new ConfirmSellDialog(this);
		SyncErrorDialog.inboxDialog = new InboxDialog(this);
		SyncErrorDialog.invitationDialog = new InvitationDialog(this);
		SyncErrorDialog.giftDialog = new GiftDialog(this);
		SyncErrorDialog.profileDialog = new ProfileDialog(this);
		SyncErrorDialog.changeNameDialog = new ChangeNameDialog(this);
		SyncErrorDialog.avatarDialog = new AvatarDialog(this);
		SyncErrorDialog.cardExpandDialog = new CardExpandDialog(this);
		SyncErrorDialog.screenshotDialog = new ScreenshotDialog(this);
		SyncErrorDialog.payDialog = new PayDialog(this);
		SyncErrorDialog.buyCoinDialog = new BuyCoinDialog(this);
		SyncErrorDialog.wallMessageDialog = new WallMessageDialog(this);
		SyncErrorDialog.registerFidDialog = new RegisterFidDialog(this);
		SyncErrorDialog.settingsDialog = new SettingsDialog(this);
		SyncErrorDialog.taskDialog = new TaskDialog(this);
		SyncErrorDialog.bannerDialog = new BannerDialog(this);
		SyncErrorDialog.contactsImportDialog = new ContactsImportDialog(this);
		SyncErrorDialog.emailInviteDialog = new EmailInviteDialog(this);
		SyncErrorDialog.shareDialog = new ShareDialog(this);
		// The entries are loaded once here and handed to the dialog.
		SyncErrorDialog.installDialog = new InstallDialog(this, EntryManager.loadEntries());
	}

	/** Facebook's sign-in answers here; both posters wait for it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both posters, whatever the requestCode.
		FacebookPoster.instance.onActivityResult(requestCode, resultCode, data);
		FacebookPhotoPoster.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// IS_ON_FRONT is set after the network resumes, and onPause undoes both in the reverse
		// order.
		NetworkCenter.resume();
		// read by TaskReceiver: no notification while the game is in front
		PrefsUtil.putBoolean(this, "IS_ON_FRONT", true);
	}

	@Override
	protected void onPause()
	{
		// Cleared first, before the network pauses: the reverse of onResume.
		PrefsUtil.putBoolean(this, "IS_ON_FRONT", false);
		NetworkCenter.pause();
		super.onPause();
	}

	/**
	 * Puts a fresh game view in place of the current one, so nothing of the old view's touch or
	 * drag state survives. Any thread may call it; the swap runs on the main thread.
	 */
	public void refreshGameView()
	{
		// runOnUiThread runs the swap at once when already on the main thread, and otherwise posts
		// it there.
		runOnUiThread(new Runnable()
		{
			@Override
			public final void run()
			{
				gameView = new GameSurface(GameActivity.this);
				setContentView(gameView);
			}
		});
	}
}
